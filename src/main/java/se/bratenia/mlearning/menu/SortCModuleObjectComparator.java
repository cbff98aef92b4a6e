/*
 * Orders CModuleObject entries in ascending sortOrder, and entries with equal sortOrder compare as
 * 0.
 */
package se.bratenia.mlearning.menu;

import java.util.Comparator;

public class SortCModuleObjectComparator implements Comparator<CModuleObject> {

    @Override
    public int compare(CModuleObject lhs, CModuleObject rhs) {
        // A negative result puts lhs first; for example, sort orders 2 and 5 give 2 - 5 = -3.
        return lhs.getSortOrder() - rhs.getSortOrder();
    }
}
