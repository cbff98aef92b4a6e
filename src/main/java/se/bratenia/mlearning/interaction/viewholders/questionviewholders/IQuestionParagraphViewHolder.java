/*
 * Binds a question that shows the module's text and takes a free-text answer. Each edit builds an
 * Answer holding the module id and the full current text, and passes it to the shared listener
 * with the adapter position. setText and setEnable let the owner restore and lock a saved answer,
 * and losing focus hides the soft keyboard.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.domain.Answer;

public class IQuestionParagraphViewHolder extends IContentBaseViewHolder implements TextWatcher, View.OnFocusChangeListener {
    private TextView i_question_paragraph;
    private EditText i_question_answer;
    private Context context;

    public IQuestionParagraphViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        i_question_paragraph = (TextView) itemView.findViewById(R.id.i_question_paragraph);
        i_question_answer = (EditText) itemView.findViewById(R.id.et_question_answer);
        i_question_answer.addTextChangedListener(this);
        i_question_answer.setOnFocusChangeListener(this);
    }

    @Override
    public void setModule(se.bratenia.mlearning.model.domain.Module module) {
        super.setModule(module);

        // Only the question text is refreshed on bind; the answer field keeps whatever setText or
        // the user last put there.
        i_question_paragraph.setText(module.getData().getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Also fires for setText, so restoring an answer through setText reports it to the listener as
     * well.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            Answer answer = new Answer();
            answer.setModuleItemId(module.get_id());
            answer.setValue(s.toString());

            listener.onEditTextAnswered(getAdapterPosition(), module.get_id(), answer);
        }
    }

    public void setText(String text) {
        i_question_answer.setText(text);
    }

    public void setEnable(boolean isEnable) {
        i_question_answer.setEnabled(isEnable);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard(view);
        }
    }

    public void hideKeyboard(View view) {
        // Uses the holder's own view context to reach the input method service.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
