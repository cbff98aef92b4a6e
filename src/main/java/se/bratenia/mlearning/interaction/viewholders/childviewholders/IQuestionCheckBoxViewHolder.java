/*
 * Shows one answer option as a checkbox and reports each user click, with the row's adapter
 * position and the new checked state, to the listener held by the base class.
 */
package se.bratenia.mlearning.interaction.viewholders.childviewholders;

import android.view.View;
import android.widget.CheckBox;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionCheckBoxViewHolder extends IQuestionChildBaseViewHolder implements View.OnClickListener {

	private CheckBox cb_question_answer;

	public IQuestionCheckBoxViewHolder(View itemView) {
		super(itemView);
        cb_question_answer = (CheckBox) itemView.findViewById(R.id.cb_question_answer);
		// The checkbox toggles itself before onClick runs, so isChecked there already holds the
		// new state.
		cb_question_answer.setOnClickListener(this);
	}

	/**
	 * Setting the state in code does not fire the click listener, so binding a saved answer does
	 * not report back a change.
	 */
	public void setChecked(boolean checked) {
        cb_question_answer.setChecked(checked);
	}

	/**
	 * Clicks are dropped while no listener is set. getAdapterPosition can return
	 * RecyclerView.NO_POSITION during layout changes.
	 */
	public void onClick(View v) {
        if (listener != null)
            listener.onChecked(getAdapterPosition(), ((CheckBox) v).isChecked());
	}

	public void setModuleOption(ModuleOption moduleOption) {
        cb_question_answer.setText(moduleOption.getName());
	}
}
