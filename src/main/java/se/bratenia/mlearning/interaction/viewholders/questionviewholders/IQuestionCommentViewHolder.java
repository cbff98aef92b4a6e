/*
 * Shows a free-text comment question together with a paged list of other students' comments for
 * the same module. Binding a new module resets the input and the list, then requests the first
 * COUNT comments from the app, passing this holder. The load-more button opens a blocking dialog
 * and requests the next page, starting at the number already loaded. setComments takes a page,
 * closes the dialog, skips authors already loaded, inflates a row per new comment and asks the
 * content listener to refresh item 0. Typing reports an Answer, and a COMMENT_UPDATE event clears
 * the list and reloads from the start.
 */
package se.bratenia.mlearning.interaction.viewholders.questionviewholders;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.utils.NotificationManager;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Comments;
import se.bratenia.mlearning.model.domain.ModuleComment;

public class IQuestionCommentViewHolder extends IContentBaseViewHolder implements TextWatcher, View.OnFocusChangeListener, NotificationManager.Observer {

    /**
     * Page size for every comments request, both the first page and each load-more page.
     */
    private final Integer COUNT = 10;
    /**
     * Comments currently counted as loaded; its size is the offset for the next page request and
     * is compared with commentMax.
     */
    private List<ModuleComment> loadedComments = new ArrayList<>();
    private EditText i_question_answer;
    private CheckBox i_question_checkbox;
    /**
     * Total count reported by the last Comments page; load-more stays visible only while fewer
     * than this are loaded.
     */
    private Integer commentMax = 0;
    private Button loadMoreButton;
    private IContentListener contentListener;
    /**
     * Dialog shown while a load-more request is pending; setComments cancels it whenever any
     * response arrives.
     */
    private Dialog dialog;
    private Context context;
    private LinearLayout list;
    private TextView title;
    /**
     * Id of the module whose comments are shown; null until the first setModule, which compares it
     * to decide whether to reset and fetch.
     */
    private String moduleId;

    public IQuestionCommentViewHolder(View itemView) {
        super(itemView);

        // Subscribes to COMMENT_UPDATE so notify can reload the list when that event is posted.
        NotificationManager.registerObserver(this, EnumSet.of(NotificationManager.Event.COMMENT_UPDATE));

        context = itemView.getContext();
        title = (TextView) itemView.findViewById(R.id.title);
        i_question_answer = (EditText) itemView.findViewById(R.id.et_question_answer);
        loadMoreButton = (Button) itemView.findViewById(R.id.load_more_button);
        i_question_checkbox = (CheckBox) itemView.findViewById(R.id.i_question_checkbox);
        list = (LinearLayout) itemView.findViewById(R.id.comment_list);

        // Starts with an empty, collapsed list; the title is INVISIBLE, so it keeps its space,
        // while the list is GONE and takes none.
        loadedComments.clear();
        list.removeAllViews();
        list.setVisibility(View.GONE);
        title.setVisibility(View.INVISIBLE);

        i_question_answer.addTextChangedListener(this);
        i_question_answer.setOnFocusChangeListener(this);

        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it stays up until setComments cancels it. The
                // offset is loadedComments.size(): with 10 loaded, the request asks for 10 more
                // starting at 10.
                dialog = new Dialog(context, R.style.ThemeTransparent);
                dialog.setContentView(R.layout.popup);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(false);
                dialog.show();

                App.getInstance().requestModuleComments(module.get_id(), loadedComments.size(), COUNT, IQuestionCommentViewHolder.this);
            }
        });
    }

    @Override
    public void setModule(se.bratenia.mlearning.model.domain.Module module) {
        super.setModule(module);

        // The checkbox label tells the user whether a comment needs moderation before it becomes
        // public.
        if (!module.getData().getCommentsPublicBeforeModeration()){
            i_question_checkbox.setText(context.getString(R.string.comment_checkbox_need_approve));
        } else {
            i_question_checkbox.setText(context.getString(R.string.comment_checkbox));
        }

        // commentMax and loadedComments survive rebinding the same module, so the button visibility is
        // recomputed here.
        if (loadedComments.size() > 0) {
            loadMoreButton.setVisibility(loadedComments.size() < commentMax ? View.VISIBLE : View.GONE);
        }

        // Only a different module id resets the view and fetches again; rebinding the same module
        // keeps typed text, checkbox state and loaded comments.
        if (moduleId == null || !moduleId.equals(module.get_id())) {
            loadedComments.clear();
            list.removeAllViews();
            list.setVisibility(View.GONE);
            title.setVisibility(View.INVISIBLE);
            i_question_answer.setText("");
            i_question_answer.setEnabled(true);
            i_question_checkbox.setChecked(false);
            i_question_checkbox.setEnabled(true);
            // Replaces the focus listener set in the constructor; this one hides the keyboard
            // through the application context instead.
            i_question_answer.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        InputMethodManager imm = (InputMethodManager) App.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(i_question_answer.getWindowToken(), 0);
                    }
                }
            });
            i_question_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Re-set the text so afterTextChanged reports the answer with the new checkbox state
                    i_question_answer.setText(i_question_answer.getText());
                }
            });
            loadMoreButton.setVisibility(View.GONE);

            if (contentListener != null) {
                // Posted to the main looper rather than called directly, so the refresh of item 0
                // runs on a later pass instead of inside this bind.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentListener.onUpdateItem(0);
                    }
                });
            }

            moduleId = module.get_id();
            // First page: offset 0, COUNT items.
            App.getInstance().requestModuleComments(moduleId, 0, COUNT, IQuestionCommentViewHolder.this);
        }

    }

    public void setComments(Comments comments) {
        // Any response, even a null or empty one, ends the pending load-more dialog.
        if (dialog != null) {
            dialog.cancel();
        }

        // A null page clears everything shown, but commentMax keeps its last value.
        if (comments == null) {
            loadedComments.clear();
            list.removeAllViews();
            list.setVisibility(View.GONE);
            title.setVisibility(View.INVISIBLE);
        } else {

            commentMax = comments.getCount();

            // A count of zero is handled by the else branch below, which clears all rows.
            if (commentMax != 0) {

                List<ModuleComment> newComments = new ArrayList<>();

                // isDuplicate is reset at the end of each pass; hasNewComment records whether this
                // page added at least one row.
                boolean isDuplicate = false;
                boolean hasNewComment = false;

                for (ModuleComment comment : comments.getComments()) {

                    // A comment is skipped when a comment loaded from an earlier page has the same
                    // author email; comments within this page are not compared with each other.
                    for (ModuleComment loadedComment : loadedComments) {
                        if (loadedComment.getStudentId().getEmail().equals(comment.getStudentId().getEmail())) {
                            isDuplicate = true;
                            break;
                        }
                    }

                    // If the first answer belongs to another module, the whole method returns:
                    // rows already added to list stay, but nothing joins loadedComments and no
                    // refresh is posted. A missing answer array or id throws and is let through.
                    try {
                        if (!comment.getAnswers()[0].getModuleItemId().equals(moduleId)) {
                            return;
                        }
                    } catch (Throwable t) {
                        // a comment without answers is not checked against the module
                    }

                    if (!isDuplicate) {
                        hasNewComment = true;
                        newComments.add(comment);

                        LayoutInflater inflater = (LayoutInflater) App.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // Inflated without a parent, so the LayoutParams set below decide its size
                        // inside list.
                        View layout = inflater.inflate(R.layout.i_item_comment, null, false);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Margins are raw pixels, not dp.
                        params.setMargins(5, 5, 5, 5);
                        layout.setLayoutParams(params);

                        // If the inflated row lacks a name view, the loop stops and the remaining
                        // comments of this page are not shown.
                        if (layout.findViewById(R.id.name) != null) {
                            ((TextView) layout.findViewById(R.id.name)).setText(comment.getStudentId().getUsername());

                            // A comment without answers, let through above, shows no text.
                            if (comment.getAnswers() != null && comment.getAnswers().length > 0) {
                                ((TextView) layout.findViewById(R.id.text)).setText(comment.getAnswers()[0].getValue());
                            }

                            // The 'Z' is matched as literal text, so the parser is set to UTC, the
                            // zone the timestamp is in. The output shows day/month/year on one line
                            // and hours:minutes on the next, in the device time zone.
                            SimpleDateFormat inOutDateFormat =
                                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                            inOutDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            // A date that fails to parse is logged, and the row is still added
                            // with an empty date view.
                            try {
                                Date date = inOutDateFormat.parse(comment.getAnswerDate());

                                SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

                                ((TextView) layout.findViewById(R.id.date)).setText(dayFormat.format(date) + "\n" + timeFormat.format(date));

                            } catch (Throwable t) {
                                Log.e("DATE", "Fails", t);
                            }

                            // Rows are appended, so each page lands below the previous one.
                            this.list.addView(layout);

                        } else {
                            break;
                        }
                    }
                    // Clears the flag so the next comment is checked afresh.
                    isDuplicate = false;
                }

                // Any exception in this block is swallowed and processing continues at addAll.
                // This includes an empty page, where newComments.get(0) throws.
                try {
                    // Iterates over an array copy so that removing from loadedComments inside the
                    // loop does not throw ConcurrentModificationException; loaded comments whose
                    // first answer is for another module are dropped.
                    for (ModuleComment comment : loadedComments.toArray(new ModuleComment[0])) {
                        if (!comment.getAnswers()[0].getModuleItemId().equals(moduleId)) {
                            loadedComments.remove(comment);
                        }
                    }

                    // List and title are hidden here and are shown again below only if something
                    // is loaded.
                    this.list.setVisibility(View.GONE);
                    title.setVisibility(View.INVISIBLE);

                    // If the first new comment belongs to another module, the method returns with
                    // list and title hidden and nothing added.
                    if (!newComments.get(0).getAnswers()[0].getModuleItemId().equals(moduleId)) {
                        return;
                    }
                } catch (Throwable t) {

                }

                loadedComments.addAll(newComments);

                if (loadedComments.size() > 0) {
                    // Example: with a count of 25, if this page brings the total loaded to 20 with
                    // new rows, the button shows; at 25 loaded, or after a page of only
                    // duplicates, it hides.
                    loadMoreButton.setVisibility(hasNewComment && loadedComments.size() < commentMax ? View.VISIBLE : View.GONE);
                    this.list.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    this.list.setVisibility(View.GONE);
                    title.setVisibility(View.INVISIBLE);
                }

                if (!hasNewComment) {
                    loadMoreButton.setVisibility(View.GONE);
                }

                // Asks the content listener to refresh item 0 after the list has changed size or
                // visibility.
                if (contentListener != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentListener.onUpdateItem(0);
                        }
                    });
                }
            } else {
                // A count of zero clears any rows left from earlier; since commentMax is now 0,
                // rebinding keeps load-more hidden.
                loadedComments.clear();
                list.removeAllViews();
                list.setVisibility(View.GONE);
                title.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setContentListener(IContentListener listener) {
        contentListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit and on every checkbox change, through the re-set text. While the box
        // is unchecked the value is empty, so the typed text is reported only while it is checked.
        if (listener != null) {
            Answer answer = new Answer();
            answer.setModuleItemId(moduleId);
            answer.setValue(i_question_checkbox.isChecked() ? s.toString() : "");
            answer.setType(MODULES.QuestionComment.getNumVal());

            listener.onEditTextAnswered(getAdapterPosition(), moduleId, answer);
        }
    }

    /**
     * Shows a saved answer read-only: the field is disabled, non-empty text checks and locks the
     * box, and empty text leaves it unchecked and enabled. setText fires afterTextChanged while
     * the box still has its old state; if the checked state then changes, the listener from
     * setModule re-sets the text and reports again.
     */
    public void setText(String text) {
        i_question_answer.setText(text);
        i_question_answer.setEnabled(false);
        boolean isEnable = TextUtils.isEmpty(text);
        i_question_checkbox.setEnabled(isEnable);
        i_question_checkbox.setChecked(!isEnable);
    }

    public void setEnable(boolean isEnable) {
        i_question_answer.setEnabled(isEnable);
        i_question_checkbox.setEnabled(isEnable);
    }

    /**
     * Has effect only until setModule for a new module replaces this focus listener.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard(view);
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The list is cleared on the main thread, while the first-page request is issued at once from
     * the calling thread; event and arg are not read.
     */
    @Override
    public void notify(NotificationManager.Event event, Object arg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadedComments.clear();
                list.removeAllViews();
                contentListener.onUpdateItem(0);
            }
        });
        App.getInstance().requestModuleComments(moduleId, 0, COUNT, this);
        Log.d("NOTIFY","comment update");
    }
}
