/*
 * Shows a module's text as a checkbox and mirrors its checked flag. A user click writes the new
 * state into the module data and reports the module id, parent id and state to the listener.
 */
package se.bratenia.mlearning.interaction.viewholders.elementviewholders;

import android.view.View;
import android.widget.CheckBox;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.debuglog.Debug;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.settings.impl.IElementOnClickListener;

public class IElementSectionViewHolder extends IContentBaseViewHolder {

    private CheckBox i_content_section;

    private IElementOnClickListener listener;

    public IElementSectionViewHolder(View itemView) {
        super(itemView);

        i_content_section = ((CheckBox) itemView.findViewById(R.id.cb_i_element_section));

        // A click listener is used rather than a checked-change listener, so setChecked in
        // setModule never fires it. Only user taps update the data.
        i_content_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Debug.log(IElementSectionViewHolder.class.getSimpleName(), "onCheckedChanged, isChecked : " + ((CheckBox) view).isChecked());
                // A click before any module is bound, or on a module without data, changes only
                // the checkbox itself.
                if (getModule() == null || getModule().getData() == null) {
                    return;
                }
                getModule().getData().setIsChecked(((CheckBox) view).isChecked());
                if (listener != null) {
                    // Passes the module's parent id alongside its own id.
                    listener.onTabCheckBoxClick(getModule().get_id(), getModule().getParentId(), ((CheckBox) view).isChecked());
                }
            }
        });
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);

        // Assumes a non-null module with non-null data.
        i_content_section.setText(module.getData().getText());
        // A null flag counts as unchecked, the same as false.
        if (module.getData().getIsChecked() != null && module.getData().getIsChecked()) {
            i_content_section.setChecked(true);
        } else {
            i_content_section.setChecked(false);
        }

    }

    private Module getModule() {
        // Returns the module field inherited from the base class, which setModule sets through
        // super.setModule.
        return module;
    }

    public void setListener(IElementOnClickListener listener) {
        this.listener = listener;
    }
}
