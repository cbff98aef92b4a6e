/*
 * Spinner adapter that shows each ModuleOption's name, both in the closed spinner and in its
 * drop-down list, and maps between positions and option ids. Rows, lookups and the count all read
 * the options list passed to the constructor.
 */
package se.bratenia.mlearning.interaction.adapter.childadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class InteractionChildDropDownAdapter extends ArrayAdapter<ModuleOption> {

    private List<ModuleOption> options;

    public InteractionChildDropDownAdapter(Context context, int textViewResourceId, List<ModuleOption> objects) {
        super(context, textViewResourceId, objects);
        this.options = objects;

    }


    // This method gets the dropdown list view if the default is overridden.
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This method gets the view shown for the selected item.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.i_item_question_spinner_item, parent, false);

        TextView txt_content = (TextView) layout.findViewById(R.id.txt_content);
        txt_content.setText(options.get(position).getName());

        return layout;

    }

    public ModuleOption getObjectByPosition(int position) {
        return options.get(position);
    }

    /**
     * Returns the index of the first option whose id equals the argument; if none matches it
     * returns 0, which selects the first option.
     */
    public Integer getPositionOption(String moduleItemOptionId) {
        for (int iter = 0; iter < options.size(); iter++) {
            if (options.get(iter).get_id().equals(moduleItemOptionId))
                return iter;
        }
        return 0;
    }

    public List<ModuleOption> getOptions() {
        return options;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return options == null ? 0 : options.size();
    }
}
