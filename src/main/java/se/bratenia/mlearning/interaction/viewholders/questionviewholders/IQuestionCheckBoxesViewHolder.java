/*
 * Binds one answer option of a multiple-choice question to a checkbox labelled with the option's
 * name. Each click passes the adapter position, the option and the box's new state to the listener
 * from the base holder; setChecked and setEnable change the box without reporting anything.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.view.View;
import android.widget.CheckBox;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionCheckBoxesViewHolder extends IContentBaseViewHolder implements View.OnClickListener {
    private CheckBox cb_question_answer;

    public IQuestionCheckBoxesViewHolder(View itemView) {
        super(itemView);
        cb_question_answer = (CheckBox) itemView.findViewById(R.id.cb_question_answer);
        cb_question_answer.setOnClickListener(this);
    }

    @Override
    public void setOptionObject(ModuleOption optionObject) {
        super.setOptionObject(optionObject);
        if (optionObject != null) {
            cb_question_answer.setText(optionObject.getName());
        }
    }

    /**
     * The checkbox has already toggled when onClick runs, so isChecked is the state after this
     * click; with no listener the click changes only the view.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCheckBoxChecked(getAdapterPosition(), getOptionObject(), ((CheckBox) v).isChecked());
        }
    }

    public void setChecked(boolean isChecked) {
        cb_question_answer.setChecked(isChecked);
    }

    public void setEnable(boolean isEnable) {
        cb_question_answer.setEnabled(isEnable);
    }
}
