/*
 * Shows a free-text question and reports what the user types. setModule puts the module's question
 * text into the label. Each edit in the answer field is wrapped in an Answer and passed to the
 * listener inherited from the base holder, together with the adapter position and the module id.
 * The holder registers itself as both the text watcher and the focus listener of the answer field.
 * Because afterTextChanged reads the module id, setModule has to run before any text reaches the
 * field.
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
import se.bratenia.mlearning.model.domain.Module;

public class IQuestionTextViewHolder extends IContentBaseViewHolder implements TextWatcher, View.OnFocusChangeListener {
    private TextView i_question_text;
    private EditText i_question_answer;

    private Context context;

    public IQuestionTextViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        i_question_text = (TextView) itemView.findViewById(R.id.i_question_text);
        i_question_answer = (EditText) itemView.findViewById(R.id.et_question_answer);
        // EditText.setText also triggers the watcher, so text filled in through setText below is
        // reported as an answer just like typed text.
        i_question_answer.addTextChangedListener(this);
        i_question_answer.setOnFocusChangeListener(this);
    }


    @Override
    public void setModule(Module module) {
        super.setModule(module);

        i_question_text.setText(module.getData().getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no listener, edits are dropped. With one, every change builds a fresh Answer, so
        // typing "abc" sends three callbacks carrying "a", "ab" and "abc".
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
        // The keyboard is hidden only when focus leaves the field; gaining focus does nothing
        // here.
        if (!hasFocus) {
            hideKeyboard(view);
        }
    }

    public void hideKeyboard(View view) {
        // Uses the context captured in the constructor and the window token of the view that just
        // lost focus.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
