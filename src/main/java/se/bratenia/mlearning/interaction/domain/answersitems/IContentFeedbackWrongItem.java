/*
 * Content item for wrong-answer feedback that passes its Module to the base class and adds nothing
 * else.
 */
package se.bratenia.mlearning.interaction.domain.answersitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IContentFeedbackWrongItem extends IContentBaseObjectItem {
    public IContentFeedbackWrongItem(Module module) {
        super(module);
    }
}
