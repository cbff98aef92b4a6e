/*
 * Binds one option of a single-choice question to a radio button with a separate text label. A tap
 * on either the button or the label toggles the button, and when that leaves it checked, reports
 * an Answer carrying the option's item id and option id. setChecked and setEnable change the
 * button without reporting.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionRadioButtonViewHolder extends IContentBaseViewHolder implements View.OnClickListener {
    private RadioButton i_question_radio_button;
    private TextView i_question_content;

    public IQuestionRadioButtonViewHolder(View itemView) {
        super(itemView);

        i_question_radio_button = (RadioButton) itemView.findViewById(R.id.i_question_radio_button);
        i_question_content = (TextView) itemView.findViewById(R.id.tv_content);

        i_question_radio_button.setOnClickListener(this);
        i_question_content.setOnClickListener(this);
    }

    @Override
    public void setOptionObject(ModuleOption optionObject) {
        super.setOptionObject(optionObject);

        i_question_content.setText(optionObject.getName());
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on the label do nothing.
        if (listener != null) {
            // RadioButton.toggle only turns the button on, never off. A tap on the label checks
            // it, and a tap on the button, already checked by its own click, leaves it checked, so
            // every tap with a listener reports, even a repeat tap.
            i_question_radio_button.toggle();

            if (i_question_radio_button.isChecked()) {
                Answer answer = new Answer();
                answer.setModuleItemId(getOptionObject().getModuleItemId());
                answer.setModuleItemOptionId(getOptionObject().get_id());
                listener.onRadioButtonChecked(getAdapterPosition(), getOptionObject().getModuleItemId(), answer);
            }
        }
    }

    public void setChecked(boolean isChecked) {
        i_question_radio_button.setChecked(isChecked);
    }

    public void setEnable(boolean isEnable) {
        i_question_radio_button.setEnabled(isEnable);
    }
}
