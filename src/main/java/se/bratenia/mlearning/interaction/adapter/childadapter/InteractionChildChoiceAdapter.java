/*
 * Shows a question's options as rows of radio buttons or checkboxes and records which ones the
 * user picks. Each row's view type is the type of the option's parent module, and that type picks
 * the holder. The holders call back into this adapter, which keeps the one radio choice in
 * mSelectedItem and the checked rows in checkedList. setDataset replaces the options and resets
 * both, and getAnswers turns the stored positions back into options.
 */
package se.bratenia.mlearning.interaction.adapter.childadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IQuestionRadioAdapterListener;
import se.bratenia.mlearning.interaction.viewholders.childviewholders.IQuestionCheckBoxViewHolder;
import se.bratenia.mlearning.interaction.viewholders.childviewholders.IQuestionChildBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.childviewholders.IQuestionRadioButtonViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class InteractionChildChoiceAdapter extends RecyclerView.Adapter<IQuestionChildBaseViewHolder>
        implements IQuestionRadioAdapterListener {

    /**
     * The adapter owns this list; setDataset copies into it, so later changes to the caller's list
     * show up only after another setDataset.
     */
    private List<ModuleOption> dataset = new ArrayList<ModuleOption>();
    /**
     * -1 means no radio button is chosen; any other value is an index into dataset.
     */
    private int mSelectedItem = -1;
    /**
     * Positions of the checked checkboxes, kept in the order the callbacks arrive.
     */
    private List<Integer> checkedList = new ArrayList<>();

    @Override
    public IQuestionChildBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IQuestionChildBaseViewHolder holder = null;
        // Both checks compare against the number getItemViewType returns, and each holder gets
        // this adapter as its listener so that clicks reach onRadioButtonChecked or onChecked.
        if (viewType == MODULES.QuestionMultipleChoise.getNumVal()) {
            holder = new IQuestionRadioButtonViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_rediobutton));
            holder.setListener(this);
        }
        if (viewType == MODULES.QuestionCheckboxes.getNumVal()) {
            holder = new IQuestionCheckBoxViewHolder(BaseAdapterUtils.getRootView(parent, R.layout.i_item_question_checkbox));
            holder.setListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(IQuestionChildBaseViewHolder holder,int position) {
        // A radio row is checked only when its position equals mSelectedItem, so rebinding after a
        // new choice clears the old one.
        if(holder instanceof IQuestionRadioButtonViewHolder) {
            ((IQuestionRadioButtonViewHolder) holder).setModuleOption(dataset.get(position));
            ((IQuestionRadioButtonViewHolder) holder).setChecked(mSelectedItem == position);
        }
        if(holder instanceof IQuestionCheckBoxViewHolder) {
            ((IQuestionCheckBoxViewHolder) holder).setModuleOption(dataset.get(position));
            ((IQuestionCheckBoxViewHolder) holder).setChecked(checkedList.contains(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataset.get(position).getParent().getType();
    }

    @Override
    public int getItemCount() {
        return dataset == null ? 0 : dataset.size();
    }

    /**
     * Copies the options into the adapter's own list. Selected and checked positions belong to the
     * earlier options, so they are reset here.
     */
    public void setDataset(List<ModuleOption> options) {
        dataset.clear();
        dataset.addAll(options);
        mSelectedItem = -1;
        checkedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onRadioButtonChecked(int position, boolean isChecked) {
        // The position is stored even when isChecked is false; the full rebind then redraws every
        // radio row with just this one checked, so choosing row 2 after row 0 unchecks row 0.
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public void onChecked(Integer position, boolean isChecked) {
        // Because position is an Integer, checkedList.remove resolves to remove(Object) and drops
        // that value, not the element at that index: unchecking 3 from [3, 1] leaves [1].
        if (isChecked) {
            checkedList.add(position);
        } else
            checkedList.remove(position);
    }

    /**
     * Answers are the selected radio button, if any, then the checked checkboxes in the order they
     * were checked.
     */
    public List<ModuleOption> getAnswers() {
        // With mSelectedItem 2 and checkedList [3, 1], the result is the options at 2, 3 and 1.
        List<ModuleOption> moduleOptions = new ArrayList<>();
        if (mSelectedItem != -1) {
            moduleOptions.add(dataset.get(mSelectedItem));
        }
        for (Integer position : checkedList) {
            moduleOptions.add(dataset.get(position));
        }
        return moduleOptions;
    }

}
