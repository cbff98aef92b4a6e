/*
 * Shows one answer option as a radio button and reports user clicks, with the adapter position and
 * checked state, to the base class listener.
 */
package se.bratenia.mlearning.interaction.viewholders.childviewholders;

import android.view.View;
import android.widget.RadioButton;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionRadioButtonViewHolder extends IQuestionChildBaseViewHolder implements View.OnClickListener {

	private RadioButton i_question_radio_button;

	public IQuestionRadioButtonViewHolder(View itemView) {
		super(itemView);
        i_question_radio_button = (RadioButton) itemView.findViewById(R.id.i_question_radio_button);
		// Uses a click listener rather than a change listener, so only user taps are reported, not
		// setChecked calls made while binding.
		i_question_radio_button.setOnClickListener(this);
	}

	public void setModuleOption(ModuleOption moduleOption) {
        i_question_radio_button.setText(moduleOption.getName());
	}

	public void setChecked(boolean checked) {
        i_question_radio_button.setChecked(checked);
	}

	/**
	 * A RadioButton stays checked when tapped again, so this reports true for every user click on
	 * it.
	 */
	public void onClick(View v) {
        if(listener != null)
            listener.onRadioButtonChecked(getAdapterPosition(), ((RadioButton)v).isChecked());
	}
}
