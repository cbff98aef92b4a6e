/*
 * Orders modules by ascending sort order using int subtraction; every sort order must be non-null.
 */
package se.bratenia.mlearning.model.comparators;

import java.util.Comparator;

import se.bratenia.mlearning.model.domain.Module;

public class SortModuleComparator  implements Comparator<Module> {

    @Override
    public int compare(Module obj1, Module obj2) {
        return obj1.getSortOrder().intValue() - obj2.getSortOrder().intValue();
    }
}
