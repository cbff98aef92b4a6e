/*
 * Base for option rows in a question list. It holds the listener that the checkbox and radio
 * button subclasses notify on clicks.
 */
package se.bratenia.mlearning.interaction.viewholders.childviewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import se.bratenia.mlearning.interaction.impl.IQuestionRadioAdapterListener;

public class IQuestionChildBaseViewHolder extends RecyclerView.ViewHolder{

    protected IQuestionRadioAdapterListener listener;

    public IQuestionChildBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Until this is called the listener stays null, and subclass clicks are ignored.
     */
    public void setListener(IQuestionRadioAdapterListener listener){
        this.listener = listener;
    }
}
