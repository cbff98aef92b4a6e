/*
 * Callback interface reporting a checked state by int position or boxed Integer index.
 */
package se.bratenia.mlearning.interaction.impl;

public interface IQuestionRadioAdapterListener {
    void onRadioButtonChecked(int position, boolean isChecked);
    void onChecked(Integer index, boolean isChecked);
}
