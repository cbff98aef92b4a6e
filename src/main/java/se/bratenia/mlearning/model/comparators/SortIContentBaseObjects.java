/*
 * Orders content items by their module's sort order. The exception is two checkbox or
 * multiple-choice question items of the same type whose modules share a sort order: those are
 * ordered by their option's sort order. If either item lacks a module or a module sort order, the
 * pair compares as equal. Int subtraction gives the result, so module orders 3 and 5 yield -2.
 */
package se.bratenia.mlearning.model.comparators;

import java.util.Comparator;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCheckBoxesItem;
import se.bratenia.mlearning.menu.MODULES;

public class SortIContentBaseObjects  implements Comparator<IContentBaseObjectItem> {

    @Override
    public int compare(IContentBaseObjectItem obj1, IContentBaseObjectItem obj2) {
        int sortOrder = 0;

        if(obj1.getModule() != null && obj2.getModule() != null && obj1.getModule().getSortOrder() != null && obj2.getModule().getSortOrder() != null ) {
            if (obj1.getType() == obj2.getType() && obj1.getModule().getSortOrder().equals(obj2.getModule().getSortOrder()) &&  (obj1.getType() == MODULES.QuestionCheckboxes.getNumVal() || obj1.getType() == MODULES.QuestionMultipleChoise.getNumVal()) ) {
                // The cast requires items of these two question types to implement
                // IQuestionCheckBoxesItem and to carry a non-null option sort order.
                sortOrder = ((IQuestionCheckBoxesItem)obj1).getOptionObject().getSortOrder().intValue() - ((IQuestionCheckBoxesItem)obj2).getOptionObject().getSortOrder().intValue();
            } else {
                 sortOrder = obj1.getModule().getSortOrder().intValue() - obj2.getModule().getSortOrder().intValue();
            }
        }

        return sortOrder;
    }
}
