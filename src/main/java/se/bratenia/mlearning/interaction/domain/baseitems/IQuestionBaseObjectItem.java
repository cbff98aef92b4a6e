/*
 * Question item that adds an IQuestionAnswer listener to the shared content state. The listener
 * stays null until setListener is called.
 */
package se.bratenia.mlearning.interaction.domain.baseitems;

import se.bratenia.mlearning.interaction.impl.IQuestionAnswer;
import se.bratenia.mlearning.model.domain.Module;

public class IQuestionBaseObjectItem extends IContentBaseObjectItem {

    private IQuestionAnswer listener;

    public IQuestionBaseObjectItem(Module module) {
        super(module);
    }

    public IQuestionAnswer getListener() {
        return listener;
    }

    public void setListener(IQuestionAnswer listener) {
        this.listener = listener;
    }
}
