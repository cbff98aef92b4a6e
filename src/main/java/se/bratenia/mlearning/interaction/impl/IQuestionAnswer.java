package se.bratenia.mlearning.interaction.impl;

import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.ModuleOption;

/**
 * Check and get values checked per id for module option and matching
 */
public interface IQuestionAnswer {

    /**
     * Checkbox is the only input that passes the whole option and its checked state rather than an
     * option id and an Answer.
     */
    void onCheckBoxChecked(int position, ModuleOption value, boolean isChecked);
    void onRadioButtonChecked(int position, String moduleId, Answer answer);
    void onSeekAnswered(int position, String moduleId, Answer answer);
    void onEditTextAnswered(int position, String moduleId, Answer answer);
    void onSpinnerAnswered(int position, String moduleId, Answer answer);
}
