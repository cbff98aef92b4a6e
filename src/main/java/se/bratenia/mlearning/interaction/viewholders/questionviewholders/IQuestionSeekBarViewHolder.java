/*
 * Maps a numeric-range question onto a SeekBar whose progress counts steps from the minimum.
 * setModule labels both ends and sets the bar's max to the number of steps. getCurrent turns
 * progress into a value, and setProgress does the reverse for a restored answer. The
 * selected-value label follows every progress change, but the answer is reported only when a drag
 * ends.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Answer;

public class IQuestionSeekBarViewHolder extends IContentBaseViewHolder implements SeekBar.OnSeekBarChangeListener {
    private SeekBar i_question_seek_bar;
    private TextView txt_sp_start_value,
            txt_sp_selected_value,
            txt_sp_end_value;

    public IQuestionSeekBarViewHolder(View itemView) {
        super(itemView);
        txt_sp_start_value = (TextView)itemView.findViewById(R.id.txt_sp_start_value);
        txt_sp_selected_value = (TextView)itemView.findViewById(R.id.txt_sp_selected_value);
        txt_sp_end_value = (TextView)itemView.findViewById(R.id.txt_sp_end_value);
        i_question_seek_bar = (SeekBar) itemView.findViewById(R.id.i_question_seek_bar);
        i_question_seek_bar.setOnSeekBarChangeListener(this);
    }

    /**
     * Example: with min 10 and step 5, progress 3 gives 10 + 15 = 25.
     */
    private Integer getCurrent(Integer progress) {
        return module.getData().getMin() + (progress * module.getData().getStep());
    }

    @Override
    public void setModule(se.bratenia.mlearning.model.domain.Module module) {
        super.setModule(module);

        txt_sp_start_value.setText(String.valueOf(module.getData().getMin()));
        txt_sp_end_value.setText(String.valueOf(module.getData().getMax()));
        // Integer division: with min 0, max 10 and step 3 the bar's max is 3, so the highest
        // selectable value is 9, not 10.
        i_question_seek_bar.setMax((module.getData().getMax() - module.getData().getMin()) / module.getData().getStep());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        txt_sp_selected_value.setText(String.valueOf(getCurrent(progress)));

        // Below max, progress is set back to the same value; at or above max it is pinned to the
        // last whole step, computed as in setModule.
        if (getCurrent(progress) < module.getData().getMax()) {
            i_question_seek_bar.setProgress(progress);
        } else {
            i_question_seek_bar.setProgress((module.getData().getMax() - module.getData().getMin()) / module.getData().getStep());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            Answer answer = new Answer();
            answer.setModuleItemId(module.get_id());
            answer.setValue(String.valueOf(getCurrent(seekBar.getProgress())));

            listener.onSeekAnswered(getAdapterPosition(), module.get_id(), answer);
        }
    }

    public void setProgress(Integer progress) {
        // Inverse of getCurrent: with min 10 and step 5, a value of 25 gives progress 3. The label
        // then shows the value as passed, even when it falls between steps.
        i_question_seek_bar.setProgress((progress - module.getData().getMin()) / module.getData().getStep());
        txt_sp_selected_value.setText(String.valueOf(progress));
    }

    public void setEnable(boolean isEnable) {
        i_question_seek_bar.setEnabled(isEnable);
    }
}
