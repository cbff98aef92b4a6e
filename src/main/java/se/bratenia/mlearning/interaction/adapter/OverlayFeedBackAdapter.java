/*
 * Binds a flat list of content and question items to view holders for an overlay, and feedback
 * items can be spliced into that list at a given index. For each row it restores the question
 * widget's state. An item already marked answered shows its stored answer and is disabled. An
 * unanswered item shows any pending answer held in the inherited answers map or answer-checkbox
 * collection, and otherwise falls back to an empty or minimum value. View type, row count and
 * bound content all come from the same list, and removeAllItems empties it together with the
 * inherited answer state.
 */
package se.bratenia.mlearning.interaction.adapter;

import android.app.Activity;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCheckBoxesItem;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentTitleViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCheckBoxesViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionParagraphViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionRadioButtonViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSeekBarViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSpinnerViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionTextViewHolder;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class OverlayFeedBackAdapter extends InteractionAdapter {

    /**
     * Rows in display order; getItemViewType, getItemCount and onBindViewHolder all index into it,
     * so a position is only valid against the list's current contents.
     */
    private List<IContentBaseObjectItem> interactionList = new ArrayList<IContentBaseObjectItem>();


    public OverlayFeedBackAdapter(Activity activity) {
        super(activity);
    }


    /**
     * Inserts the whole feedback list starting at position, shifting the item there and all later
     * ones down; position must lie between 0 and the current size, or addAll throws. No adapter
     * notification is made here, so the views reflect the change only after a later notify call.
     */
    public void addFeedbackToInteraction(int position, List<IContentBaseObjectItem> questionFeedback) {
        interactionList.addAll(position, questionFeedback);
    }

    @Override
    public void onBindViewHolder(final IContentBaseViewHolder holder, final int position) {

        // Set before any widget state below is changed, so the inherited flag is already true
        // while setChecked, setText and setProgress run; it is reset at the end of this method.
        onBind = true;
        holder.setModule(interactionList.get(position).getModule());

        // Only the first row gets 10dp of extra top space and only the last row gets 10dp of extra
        // bottom space; the dp value is converted to pixels for the holder's context.
        if (position == 0) {

            holder.setContentContainerPadding(0, (int) BaseAdapterUtils.convertDpToPixel(10, holder.itemView.getContext()), 0, 0);
        }
        if (position == interactionList.size() - 1) {

            holder.setContentContainerPadding(0, 0, 0, (int) BaseAdapterUtils.convertDpToPixel(10, holder.itemView.getContext()));
        }


        if (holder instanceof IQuestionSpinnerViewHolder) {

            // Spinner holders get the module again together with its options, before setSelected
            // further down picks one of them.
            holder.setModule(interactionList.get(position).getModule(), interactionList.get(position).getOptions());

        }

        // Both checkbox and radio rows cast the item to IQuestionCheckBoxesItem, so any item bound
        // to either holder type must implement that interface or a ClassCastException is thrown.
        if (holder instanceof IQuestionCheckBoxesViewHolder || holder instanceof IQuestionRadioButtonViewHolder) {
            holder.setOptionObject(((IQuestionCheckBoxesItem) interactionList.get(position)).getOptionObject());
            holder.setAnswerListener(this);
        }

        // Radio state is chosen in order. An answered item is checked only if it has a stored
        // answer. Otherwise, a pending answer keyed by the option's module item id checks this row
        // only when its option id equals the chosen option id. Otherwise the row is unchecked.
        // Example: if the pending answer for an item names option B, the row for B is checked and
        // the row for A is not.
        if (holder instanceof IQuestionRadioButtonViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    ((IQuestionRadioButtonViewHolder) holder).setChecked(true);

                } else {

                    ((IQuestionRadioButtonViewHolder) holder).setChecked(false);
                }
            } else if (answers.containsKey(holder.getOptionObject().getModuleItemId())) {
                final String moduleOptionId = answers.get(holder.getOptionObject().getModuleItemId()).getModuleItemOptionId();

                ((IQuestionRadioButtonViewHolder) holder).setChecked(holder.getOptionObject().get_id().equals(moduleOptionId));

            } else {
                ((IQuestionRadioButtonViewHolder) holder).setChecked(false);

            }

            ((IQuestionRadioButtonViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
            // The position is recorded on every bind of a radio row.
            radio_button_positions.add(position);
        }




        // An answered checkbox is checked when a stored answer exists; an unanswered one is
        // checked when its option object is in the pending answerCheckBoxes collection, which
        // relies on that object's equals.
        if (holder instanceof IQuestionCheckBoxesViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    ((IQuestionCheckBoxesViewHolder) holder).setChecked(true);
                } else {

                    ((IQuestionCheckBoxesViewHolder) holder).setChecked(false);
                }
            } else {

                ((IQuestionCheckBoxesViewHolder) holder).setChecked(answerCheckBoxes.contains(holder.getOptionObject()));
            }

            ((IQuestionCheckBoxesViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());

        }

        // Text answers share the answers map with radio answers but are keyed by the module
        // id, not the module item id.
        if (holder instanceof IQuestionTextViewHolder) {

            // Answered items show their stored value, or an empty string if there is none, and are
            // disabled; unanswered items show the pending value or an empty string.
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {

                    ((IQuestionTextViewHolder) holder).setText(interactionList.get(position).getAnswer().getValue());
                } else {
                    ((IQuestionTextViewHolder) holder).setText("");
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id())) {

                ((IQuestionTextViewHolder) holder).setText(answers.get(interactionList.get(position).getModule().get_id()).getValue());

            } else {
                ((IQuestionTextViewHolder) holder).setText("");
            }

            ((IQuestionTextViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());

        }

        if (holder instanceof IQuestionParagraphViewHolder) {

            // Same precedence as text rows, and also keyed by the module id.
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {

                    ((IQuestionParagraphViewHolder) holder).setText(interactionList.get(position).getAnswer().getValue());
                } else {
                    ((IQuestionParagraphViewHolder) holder).setText("");
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id())) {

                ((IQuestionParagraphViewHolder) holder).setText(answers.get(interactionList.get(position).getModule().get_id()).getValue());

            } else {
                ((IQuestionParagraphViewHolder) holder).setText("");
            }

            ((IQuestionParagraphViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());

        }








        // Seek bar values are stored as strings and read back with Integer.parseInt, so a
        // non-numeric stored or pending value throws NumberFormatException here.
        if (holder instanceof IQuestionSeekBarViewHolder) {

            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {

                    ((IQuestionSeekBarViewHolder) holder).setProgress(Integer.parseInt(interactionList.get(position).getAnswer().getValue()));
                } else {
                    ((IQuestionSeekBarViewHolder) holder).setProgress(interactionList.get(position).getModule().getData().getMin());
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id())) {
                ((IQuestionSeekBarViewHolder) holder).setProgress(Integer.parseInt(answers.get(interactionList.get(position).getModule().get_id()).getValue()));
            } else {

                // With no stored or pending value, a default answer at the module's minimum is put
                // into the answers map, so an untouched slider already has a pending answer. For a
                // minimum of 1, the map gets value "1" under the module id, and the next bind
                // takes the pending branch instead.
                final Answer answer = new Answer();
                answer.setModuleItemId(interactionList.get(position).getModule().get_id());
                answer.setValue(String.valueOf(interactionList.get(position).getModule().getData().getMin()));
                answers.put(interactionList.get(position).getModule().get_id(), answer);
                ((IQuestionSeekBarViewHolder) holder).setProgress(interactionList.get(position).getModule().getData().getMin());
            }


            ((IQuestionSeekBarViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
        }




        // An answered spinner without a stored answer, or an unanswered one with no pending
        // answer, gets no setSelected call and keeps whatever selection the holder already shows.
        if (holder instanceof IQuestionSpinnerViewHolder) {

            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {

                    ((IQuestionSpinnerViewHolder) holder).setSelected(interactionList.get(position).getAnswer().getModuleItemOptionId());
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id())) {

                ((IQuestionSpinnerViewHolder) holder).setSelected(answers.get(interactionList.get(position).getModule().get_id()).getModuleItemOptionId());
            }


            ((IQuestionSpinnerViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());

            ((IQuestionSpinnerViewHolder) holder).setContentListener(this);

        }


        if (holder instanceof IContentTitleViewHolder) {
            ((IContentTitleViewHolder) holder).setGravity(Gravity.LEFT);
        }

        holder.setBackgroundColors(R.color.i_content_question_background_color);

        holder.setAnswerListener(this);

        onBind = false;

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken from the item itself, which decides the holder class that
        // onBindViewHolder receives for this position.
        return interactionList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return interactionList == null ? 0 : interactionList.size();
    }

    @Override
    public void removeAllItems() {
        // Rows and all inherited pending answer state are cleared together so that answers keyed
        // by ids from the previous list do not carry into new rows; the whole list is then
        // refreshed.
        interactionList.clear();
        answerCheckBoxes.clear();
        answers.clear();
        loadingButtons.clear();
        notifyDataSetChanged();
    }


}
