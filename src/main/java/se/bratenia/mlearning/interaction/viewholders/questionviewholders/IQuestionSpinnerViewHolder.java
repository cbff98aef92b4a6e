/*
 * Binds a dropdown question to a CustomSpinner filled with the module's options. The adapter is
 * rebuilt only when the option list changes, compared with containsAll in both directions, so
 * order and repeats do not count; otherwise the adapter and its selection are kept. A selection
 * reported by the spinner becomes an Answer with the chosen option's item id and option id for the
 * shared listener, and then the content listener is asked to refresh this holder's position.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.view.View;

import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.adapter.childadapter.InteractionChildDropDownAdapter;
import se.bratenia.mlearning.interaction.elements.CustomSpinner;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.impl.ISpinnerListener;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionSpinnerViewHolder extends IContentBaseViewHolder implements ISpinnerListener {
    private CustomSpinner i_question_spinner;
    private InteractionChildDropDownAdapter adapter;
    private IContentListener contentListener;

    public IQuestionSpinnerViewHolder(View itemView) {
        super(itemView);

        i_question_spinner = (CustomSpinner) itemView.findViewById(R.id.i_question_spinner);
    }

    @Override
    public void setModule(se.bratenia.mlearning.model.domain.Module module, List<ModuleOption> options) {
        super.setModule(module, options);

        // A null option list on either side forces a new adapter, and the spinner listener is
        // attached together with each new adapter.
        if (adapter == null
                || adapter.getOptions() == null
                || options == null
                || !adapter.getOptions().containsAll(options)
                || !options.containsAll(adapter.getOptions())) {
            adapter = new InteractionChildDropDownAdapter(itemView.getContext(),
                    R.layout.i_item_question_spinner_item, options);

            i_question_spinner.setAdapter(adapter);
            i_question_spinner.setListener(this);
        }
    }

    public void setSelected(String moduleItemOptionId) {
        // Turns an option id into a position through the current adapter, so setModule must have
        // created one first.
        i_question_spinner.setSelection(adapter.getPositionOption(moduleItemOptionId));
    }

    public void setEnable(boolean isEnable) {
        i_question_spinner.setEnabled(isEnable);
    }

    /**
     * The answer is reported before the row refresh is requested, and each step is skipped when
     * its listener is null.
     */
    @Override
    public void onItemSelected(int position) {
        if (listener != null) {
            Answer answer = new Answer();
            answer.setModuleItemId(adapter.getObjectByPosition(position).getModuleItemId());
            answer.setModuleItemOptionId(adapter.getObjectByPosition(position).get_id());

            listener.onSpinnerAnswered(getAdapterPosition(), adapter.getObjectByPosition(position).getModuleItemId(), answer);
        }

        if (contentListener != null) {
            contentListener.onUpdateItem(getAdapterPosition());
        }
    }

    public void setContentListener(IContentListener contentListener) {
        this.contentListener = contentListener;
    }
}
