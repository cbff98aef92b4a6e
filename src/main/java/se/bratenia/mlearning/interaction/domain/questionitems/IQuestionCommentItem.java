/*
 * Gives comment question modules their own item type and passes the Module straight to the base
 * item.
 */
package se.bratenia.mlearning.interaction.domain.questionitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IQuestionCommentItem extends IContentBaseObjectItem {
    public IQuestionCommentItem(Module module){
        super(module);
    }

}
