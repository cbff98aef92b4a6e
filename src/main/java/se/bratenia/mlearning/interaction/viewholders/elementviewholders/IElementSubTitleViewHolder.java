/*
 * Binds a module's text to a single subtitle TextView each time setModule is called.
 */
package se.bratenia.mlearning.interaction.viewholders.elementviewholders;

import android.view.View;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Module;

public class IElementSubTitleViewHolder extends IContentBaseViewHolder{

    private TextView i_element_sub_title;

    public IElementSubTitleViewHolder(View itemView) {
        super(itemView);

        i_element_sub_title = (TextView) itemView.findViewById(R.id.i_element_sub_title);
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);
        // Assumes the module and its data are non-null.
        i_element_sub_title.setText(module.getData().getText());

    }

}
