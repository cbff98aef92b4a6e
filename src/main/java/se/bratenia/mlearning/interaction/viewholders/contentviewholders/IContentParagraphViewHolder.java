/*
 * Shows the module's text in a TextView. An optional gravity given at construction is applied each
 * time a module is bound.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.View;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Module;

public class IContentParagraphViewHolder extends IContentBaseViewHolder {

    private TextView i_content_paragraph;
    /**
     * -1 means the gravity from the layout is kept. Because the value is fixed per holder,
     * recycled holders apply the same gravity on every bind.
     */
    private int gravity = -1;


    public IContentParagraphViewHolder(View itemView) {
        super(itemView);
        i_content_paragraph = (TextView) itemView.findViewById(R.id.i_content_paragraph);
    }

    public IContentParagraphViewHolder(View itemView, int gravity) {
        super(itemView);
        i_content_paragraph = (TextView) itemView.findViewById(R.id.i_content_paragraph);
        this.gravity = gravity;
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        i_content_paragraph.setText(module.getData().getText());
        if (gravity != -1) {
            i_content_paragraph.setGravity(gravity);
        }
    }
}
