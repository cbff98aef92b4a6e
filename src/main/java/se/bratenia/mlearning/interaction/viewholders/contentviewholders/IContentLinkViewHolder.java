/*
 * Shows the module's text as an HTML anchor pointing to its URL. Clicks go to the listener with
 * the raw URL instead of being handled by the link span. Binding needs module data to be present.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentLinkViewHolder extends IContentBaseViewHolder implements View.OnClickListener {

    private TextView i_content_link;
    private IContentOnClickListener listener;

    public IContentLinkViewHolder(View itemView) {
        super(itemView);
        i_content_link = (TextView) itemView.findViewById(R.id.i_content_link);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        // The text and the URL are both read from the data, so getData() must not be null.
        i_content_link.setText(generateHref(module.getData().getText(), module.getData().getUrl()));
        i_content_link.setOnClickListener(this);
    }

    /**
     * Title and link are inserted into the markup as they are and parsed by Html.fromHtml.
     * Example: title Help and link x give the anchor text " Help ", padded with spaces.
     */
    private Spanned generateHref(String title, String link) {
        return Html.fromHtml("<a href='" + link + "'> " + title + " </a>");

    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onLinkClick(module.getData().getUrl());
        }
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }
}
