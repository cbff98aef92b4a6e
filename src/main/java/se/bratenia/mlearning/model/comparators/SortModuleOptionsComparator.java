/*
 * Orders module options by ascending sort order using int subtraction, so a placeholder with sort
 * order -1 precedes options numbered 0 and up.
 */
package se.bratenia.mlearning.model.comparators;

import java.util.Comparator;

import se.bratenia.mlearning.model.domain.ModuleOption;

public class SortModuleOptionsComparator  implements Comparator<ModuleOption> {

    @Override
    public int compare(ModuleOption obj1, ModuleOption obj2) {
        return obj1.getSortOrder().intValue() - obj2.getSortOrder().intValue();
    }
}
