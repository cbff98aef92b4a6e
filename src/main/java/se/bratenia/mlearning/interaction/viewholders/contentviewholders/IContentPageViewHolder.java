/*
 * Row that shows the module's text as a page name. Tapping anywhere on the row reports the id of
 * the bound module through onTipsClick.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class IContentPageViewHolder extends IContentBaseViewHolder implements View.OnClickListener {

    private TextView i_content_name;
    /**
     * Captured in setModule, so a click reports the id of the most recently bound module; before
     * any binding it is null.
     */
    private String moduleId;
    protected IContentOnClickListener listener;

    public IContentPageViewHolder(View itemView) {
        super(itemView);
        i_content_name = (TextView) itemView.findViewById(R.id.tv_i_content_page_name);
        // The whole row is the click target, not only the name text.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onTipsClick(moduleId);
        }
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        i_content_name.setText(module.getData().getText());
        moduleId = module.get_id();
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }
}
