/*
 * Row with a button and a progress bar in one slot; showButton and hideButton make exactly one of
 * them visible. Binding copies the label from the module data and shows the button unless the data
 * marks it inactive. A click tells the listener and swaps the button for the progress bar. The row
 * then stays in that state until it is bound again or showButton is called.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentButtonViewHolder extends IContentBaseViewHolder implements View.OnClickListener {

    private Button i_content_button;
    private ProgressBar i_content_progressbar;
    /**
     * This field hides the base class's IQuestionAnswer listener. Here and in subclasses, listener
     * means this field, which is set by setListener; setAnswerListener sets the other one.
     */
    protected IContentOnClickListener listener;

    public IContentButtonViewHolder(View itemView) {
        super(itemView);
        i_content_button = (Button) itemView.findViewById(R.id.i_content_button);
        i_content_button.setOnClickListener(this);
        i_content_progressbar = (ProgressBar) itemView.findViewById(R.id.pb_i_content_progressbar);
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click does nothing and the button stays visible.
        if (listener != null) {
            listener.onButtonClick();
            hideButton();
        }
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        // When the data or the text is null the label is not touched, so a recycled holder keeps
        // the text of its previous module.
        if (module.getData() != null && module.getData().getText() != null) {
            i_content_button.setText(module.getData().getText());
        }
        // Only an explicit false hides the button. Null data or a null flag shows it, so a flag of
        // null leads to showButton().
        if (module.getData() != null && module.getData().getIsButtonActive() != null && module.getData()
                .getIsButtonActive() == false) {
            hideButton();
        } else {
            showButton();
        }
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both views must exist; if either is missing, neither visibility changes.
     */
    public void showButton() {
        if (i_content_button != null && i_content_progressbar != null) {
            i_content_button.setVisibility(View.VISIBLE);
            i_content_progressbar.setVisibility(View.GONE);
        }
    }

    public void hideButton() {
        if (i_content_button != null && i_content_progressbar != null) {
            i_content_button.setVisibility(View.GONE);
            i_content_progressbar.setVisibility(View.VISIBLE);
        }
    }
}
