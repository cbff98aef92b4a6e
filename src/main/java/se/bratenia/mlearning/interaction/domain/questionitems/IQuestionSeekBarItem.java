/*
 * Gives seek-bar question modules their own item type and hands the Module unchanged to the base
 * item.
 */
package se.bratenia.mlearning.interaction.domain.questionitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IQuestionSeekBarItem extends IContentBaseObjectItem {
    public IQuestionSeekBarItem(Module module) {
        super(module);
    }
}
