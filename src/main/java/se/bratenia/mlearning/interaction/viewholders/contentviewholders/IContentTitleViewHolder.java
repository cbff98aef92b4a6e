/*
 * Shows a module's text in a title TextView and applies a gravity, centered by default, that is
 * kept across binds.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Module;

public class IContentTitleViewHolder extends IContentBaseViewHolder {

    private TextView i_content_title;
    private int gravity = Gravity.CENTER;

    public IContentTitleViewHolder(View itemView) {
        super(itemView);
        i_content_title = (TextView) itemView.findViewById(R.id.i_content_title);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Applies at once and is reapplied on every later bind.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        i_content_title.setGravity(gravity);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        // Needs module.getData() to be non-null; there is no check.
        i_content_title.setText(module.getData().getText());
        i_content_title.setGravity(gravity);
    }
}
