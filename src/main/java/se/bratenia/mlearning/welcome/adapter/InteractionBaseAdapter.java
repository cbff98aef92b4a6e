/*
 * Fills a RecyclerView from a list of Module items and picks each row's holder from the module's
 * type number. Holders are built by InteractionUtils with the click listener and paragraph
 * gravity. Image and slider holders call back into onUpdateItem to get redrawn. Data and
 * button-state changes post their notify calls to the main looper. Holders receive the listener
 * only when they are created, so setListener must be called before rows are made.
 */
package se.bratenia.mlearning.welcome.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.List;

import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.utils.InteractionUtils;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentImageViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSliderViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class InteractionBaseAdapter extends RecyclerView.Adapter<IContentBaseViewHolder> implements IContentListener {
    private List<Module> modules;
    private Activity activity;
    /**
     * This is true only while a holder's setModule runs, so onUpdateItem ignores changes fired
     * during binding instead of nesting a notify inside the bind.
     */
    private boolean onBind;
    /**
     * Defaults to START. Only the three-argument constructor overrides it.
     */
    private int paragraphGravity = Gravity.START;

    private IContentOnClickListener listener;

    public InteractionBaseAdapter(List<Module> modules, int paragraphGravity, Activity activity) {
        this.modules = modules;
        this.paragraphGravity = paragraphGravity;
        this.activity = activity;
    }

    public InteractionBaseAdapter(List<Module> modules, Activity activity) {
        this.modules = modules;
        this.activity = activity;
    }

    @Override
    public IContentBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        IContentBaseViewHolder base = InteractionUtils.createViewHolderForInteraction(parent, viewType, listener,paragraphGravity);

        // Page and section rows get 8dp side padding and 1dp top and bottom padding, so stacked
        // content sits close together. Every other type gets 8dp on all sides. For example, at
        // density 2.0 that is 16px and 2px, truncated to int.
        if(viewType == MODULES.ContentPage.getNumVal() || viewType == MODULES.ContentSection.getNumVal()){
            base.itemView.setPadding((int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(1f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(1f, parent.getContext()));
        } else {
            base.itemView.setPadding((int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()),
                    (int) BaseAdapterUtils.convertDpToPixel(8f, parent.getContext()));
        }


        // These casts rely on InteractionUtils returning these holder classes for these type
        // numbers. The adapter registers itself so the holders can ask for their row to be
        // redrawn.
        if (viewType == MODULES.ContentImage.getNumVal()) {
            ((IContentImageViewHolder) base).setListener(this);
        }
        if (viewType == MODULES.ContentSlider.getNumVal()) {
            ((IContentSliderViewHolder) base).setListener(this);
        }

        return base;
    }

    @Override
    public void onBindViewHolder(IContentBaseViewHolder holder, int position) {
        onBind = true;
        holder.setModule(findModuleByPosition(position), activity);
        onBind = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the module's own type number, which onCreateViewHolder compares with
        // the MODULES values.
        return modules.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no other method that reads the list is reached.
        return modules == null ? 0 : modules.size();
    }

    private Module findModuleByPosition(int position) {
        return modules.get(position);
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only when the last module is a button element with data. Its active flag is changed in
     * place and only that row is redrawn. A null or empty list leaves everything unchanged.
     */
    public void setButtonState(boolean isActive) {
        if (modules != null && getItemCount() > 0) {
            if (modules.get(getItemCount() - 1).getData() != null &&
                    modules.get(getItemCount() - 1).getType() == MODULES.ElementButton.getNumVal()) {
                modules.get(getItemCount() - 1).getData().setIsButtonActive(isActive);
                // Posting lets this be called off the main thread. getItemCount is read again when
                // the runnable runs, so the redrawn index follows the list size at that moment.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(getItemCount() - 1);
                    }
                });
            }
        }
    }

    /**
     * The field is replaced at once, but the full refresh runs later on the main thread.
     */
    public void setData(List<Module> modules) {
        this.modules = modules;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUpdateItem(final int position) {
        // Updates that arrive during onBindViewHolder are dropped. Any other update posts a
        // single-row redraw.
        if(!onBind) {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            } catch (Exception e) {
                Log.e("BaseAdapter", "onUpdateItem error", e);
            }
        }
    }
}
