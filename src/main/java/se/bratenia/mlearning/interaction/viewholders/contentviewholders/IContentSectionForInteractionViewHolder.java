/*
 * Holder with only the base behavior: it stores the module and options and controls the
 * container's background and padding.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;

public class IContentSectionForInteractionViewHolder extends IContentBaseViewHolder {

    public IContentSectionForInteractionViewHolder(View itemView) {
        super(itemView);
    }
}
