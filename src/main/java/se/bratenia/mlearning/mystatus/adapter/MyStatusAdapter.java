/*
 * Maps each item's type to a view type by its enum ordinal. The program-status type gets the
 * program layout and holder, and every other type gets the module layout and holder. Binding
 * chooses the cast by the holder's class, so it always matches what onCreateViewHolder built for
 * that position.
 */
package se.bratenia.mlearning.mystatus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.impl.MSViewType;
import se.bratenia.mlearning.mystatus.domains.MSBaseItem;
import se.bratenia.mlearning.mystatus.viewholders.MSModuleViewHolder;
import se.bratenia.mlearning.mystatus.viewholders.MSProgramViewHolder;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

/**
 * Lists the status rows: the program row drawn by MSProgramViewHolder and the module rows drawn by
 * MSModuleViewHolder, chosen by each item's type.
 */
public class MyStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MSBaseItem> items = new ArrayList<>();

    public MyStatusAdapter() {
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setData(List<MSBaseItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Both this method and onCreateViewHolder use ordinal(), so they agree within one build
        // even if the enum's constants are reordered.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MSViewType.MS_PROGRAM_STATUS.ordinal()) {
            return new MSProgramViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_ms_program));
        }
        return new MSModuleViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_ms_module));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MSProgramViewHolder) {
            ((MSProgramViewHolder) holder).addItemObject(items.get(position));
        } else {
            ((MSModuleViewHolder) holder).addItemObject(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
