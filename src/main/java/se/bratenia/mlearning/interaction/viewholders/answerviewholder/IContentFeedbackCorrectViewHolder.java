/*
 * Gives feedback for a correct answer its own view holder type, adding nothing beyond the base
 * content holder.
 */
package se.bratenia.mlearning.interaction.viewholders.answerviewholder;

import android.view.View;

import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;

public class IContentFeedbackCorrectViewHolder extends IContentBaseViewHolder {

    public IContentFeedbackCorrectViewHolder(View itemView) {
        super(itemView);
    }
}
