/*
 * Adds no binding of its own and keeps only IContentBaseViewHolder's behaviour.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;

public class IContentWebViewHolder extends IContentBaseViewHolder {

    public IContentWebViewHolder(View itemView) {
        super(itemView);
    }

}
