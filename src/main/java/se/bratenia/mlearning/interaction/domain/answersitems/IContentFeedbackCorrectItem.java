/*
 * Content item for correct-answer feedback that passes its Module to the base class and adds
 * nothing else.
 */
package se.bratenia.mlearning.interaction.domain.answersitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IContentFeedbackCorrectItem extends IContentBaseObjectItem {
    public IContentFeedbackCorrectItem(Module module) {
        super(module);
    }
}
