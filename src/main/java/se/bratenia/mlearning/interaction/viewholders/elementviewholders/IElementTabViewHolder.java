/*
 * Shows a tab module's text as a checkbox and mirrors its checked flag. A user click stores the
 * new state in the module data and reports the module id and state to the listener, with a null
 * parent id.
 */
package se.bratenia.mlearning.interaction.viewholders.elementviewholders;

import android.view.View;
import android.widget.CheckBox;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.settings.impl.IElementOnClickListener;

public class IElementTabViewHolder extends IContentBaseViewHolder {

    private CheckBox i_content_tab;

    private IElementOnClickListener listener;

    public IElementTabViewHolder(View itemView) {
        super(itemView);

        i_content_tab = ((CheckBox) itemView.findViewById(R.id.cb_i_element_tab));

        // A click listener is used, so the setChecked calls in setModule never trigger it. Only
        // user taps update the data and notify the listener.
        i_content_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Debug.log(IElementSectionViewHolder.class.getSimpleName(), "onCheckedChanged, isChecked : " + ((CheckBox) view).isChecked());
                // A click with no bound module or module data leaves the data untouched and
                // notifies no one.
                if (getModule() == null || getModule().getData() == null) {
                    return;
                }
                getModule().getData().setIsChecked(((CheckBox) view).isChecked());
                if (listener != null) {
                    // The parent id is always null for tabs, which lets the same listener method
                    // serve sections, which pass a parent id.
                    listener.onTabCheckBoxClick(getModule().get_id(), null, ((CheckBox) view).isChecked());
                }
            }
        });
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);

        // Assumes a non-null module with non-null data.
        i_content_tab.setText(module.getData().getText());
        // A null flag is shown as unchecked.
        if (module.getData().getIsChecked() != null && module.getData().getIsChecked()) {
            i_content_tab.setChecked(true);
        } else {
            i_content_tab.setChecked(false);
        }

    }

    private Module getModule() {
        // Reads the module field that the base class stores in super.setModule.
        return module;
    }

    public void setListener(IElementOnClickListener listener) {
        this.listener = listener;
    }
}
