/*
 * When a content section is compared with a content page, the section comes first whatever their
 * sort orders; every other pair is ordered by ascending sort order. A section with order 9 against
 * a page with order 1 puts the section first, while pages 3 and 5 put 3 first.
 */
package se.bratenia.mlearning.model.comparators;

import java.util.Comparator;

import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;

public class SortTipsItemComparator implements Comparator<Module> {
    @Override
    public int compare(Module obj1, Module obj2) {
        int result;

        if (obj1.getType() == MODULES.ContentPage.getNumVal() && obj2.getType() == MODULES.ContentSection.getNumVal()) {//Content Page/Section
            result = 1;
        } else if (obj1.getType() == MODULES.ContentSection.getNumVal() && obj2.getType() == MODULES.ContentPage.getNumVal()) {
            result = -1;
        } else {
            result = obj1.getSortOrder().intValue() - obj2.getSortOrder().intValue();
        }
        return result;
    }
}
