/*
 * Feeds a RecyclerView with the rows of one interaction at a time: a section row followed by that
 * interaction's content and question items, each drawn by a view holder chosen from the item's
 * type. While rows are bound, the adapter pushes stored state into the holders, and the holders
 * call back into it as the IQuestionAnswer and IContentListener. Because of that, answers, checked
 * options, image upload adapters and loading buttons are kept here rather than in the views. For
 * an item that is already answered, its saved answer decides what is shown; otherwise the
 * in-memory maps decide. Refreshes caused by callbacks are posted to the main looper rather than
 * issued inline, and SuperSLiM layout parameters are set on every bind from each item's header
 * position.
 */
package se.bratenia.mlearning.interaction.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.domain.contentitems.IContentSectionBetweenInteraction;
import se.bratenia.mlearning.interaction.domain.questionitems.IQuestionCheckBoxesItem;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.impl.IQuestionAnswer;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.interaction.utils.InteractionUtils;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentImageUploadViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentImageViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentLinkViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentParagraphViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSliderViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentStreamioVideoViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentTitleViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentVideoViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCheckBoxesViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionCommentViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionParagraphViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionRadioButtonViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSeekBarViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionSpinnerViewHolder;
import se.bratenia.mlearning.interaction.viewholders.questionviewholders.IQuestionTextViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.ModuleOption;
import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public class InteractionAdapter extends RecyclerView.Adapter<IContentBaseViewHolder> implements IQuestionAnswer, IContentListener {

    /**
     * Only the streaming video holders receive it, through the two-argument setModule in
     * onBindViewHolder.
     */
    private Activity activity;

    /**
     * Rows in display order; an adapter position is an index into this list, and every lookup by
     * position reads from it.
     */
    private List<IContentBaseObjectItem> interactionList = new ArrayList<>();

    /**
     * Handed to each new view holder at creation and to every image upload adapter on bind;
     * holders created before a later setListener call keep the reference they were given.
     */
    private IContentOnClickListener listener;

    /**
     * True only while onBindViewHolder runs, so that onUpdateItem ignores callbacks fired by the
     * holder setters during binding instead of scheduling another refresh of the same row.
     */
    protected boolean onBind;

    /**
     * Answers not yet saved with their item: text, paragraph, seek bar and spinner answers under
     * the module id, radio answers under the key passed to onRadioButtonChecked and read back on
     * bind through the option's module item id. Binding reads it, and the seek bar branch also
     * writes to it.
     */
    protected Map<String, Answer> answers = new HashMap<>();

    /**
     * One image upload adapter per module id, reused across binds so selected paths and comments
     * outlive recycled holders; addPaths and getResourcePaths reach it through the same key.
     */
    private Map<String, ImageVHAdapter> imagesAdapter = new HashMap<>();

    /**
     * Options ticked on unanswered checkbox questions; membership is decided by ModuleOption
     * equality and hash code.
     */
    protected Set<ModuleOption> answerCheckBoxes = new HashSet<>();

    /**
     * Positions of radio rows bound since the last addInteraction, used to refresh every radio row
     * when one of them is picked.
     */
    protected Set<Integer> radio_button_positions = new HashSet<>();

    /**
     * Module ids whose button is in the loading state; onButtonClick adds and removes them.
     */
    protected Set<String> loadingButtons = new HashSet<>();

    /**
     * Collects each streaming video holder as it is bound; being a set, a holder bound again is
     * stored once.
     */
    private HashSet<IContentStreamioVideoViewHolder> mPlayerViews = new HashSet<>();

    public InteractionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list with the given interaction and returns how many rows were inserted.
     * Example: with 5 old rows and an interaction of 3 contents, 5 rows are reported removed, the
     * list becomes the section row plus the 3 contents, 4 rows are reported inserted at 0 and 4 is
     * returned. Answers, checked boxes and image adapters are kept.
     */
    public int addInteraction(ContainerInteraction interaction) {
        // Bound radio positions belong to the previous list, so they are dropped before it is
        // replaced. The removal of the old rows is reported before the insert of the new ones.
        radio_button_positions.clear();
        int removed = interactionList.size();
        interactionList.clear();
        notifyItemRangeRemoved(0, removed);

        List<IContentBaseObjectItem> temporaryItems = new ArrayList<>();

        temporaryItems.add(new IContentSectionBetweenInteraction());

        temporaryItems.addAll(temporaryItems.size(), interaction.getContents());

        // The list was just cleared, so its size is 0 and the insert index works out to 0.
        int i = interactionList.size() - 1 > 0? interactionList.size() - 1 : 0;

        interactionList.addAll(i, temporaryItems);

        notifyItemRangeInserted(i, temporaryItems.size());

        return temporaryItems.size();

    }

    /**
     * Gives every row from position to the end the same header position, which onBindViewHolder
     * passes to setFirstPosition; rows before position are left untouched. Example: position 3 in
     * a 6-row list sets rows 3, 4 and 5 to 3.
     */
    protected void updateItemFirstPosition(int position) {
        for (int i = position; i < interactionList.size(); i++) {
            interactionList.get(i).setHeaderPosition(position);
        }
    }

    public void setListener(IContentOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the holder through InteractionUtils and then applies per-type setup; any Throwable
     * from creation is logged and leaves the result null, in which case every later step is
     * skipped and null is returned.
     */
    @Override
    public IContentBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IContentBaseViewHolder result = null;
        Log.d("Adapter", "Create view holder for #" + viewType);
        try {
            result = InteractionUtils.createViewHolderForInteraction(parent, viewType, listener);
        } catch (Throwable e) {
            Log.e("Adapter","Create view holder for #" + viewType ,e);
        }

        // Section rows get background 0, text and paragraph questions keep their own background,
        // and all other types get the default from setBackgroundColors().
        if(viewType == MODULES.ElementSectionForInteraction.getNumVal()){
            if(result != null) {
                result.setBackgroundColors(0);
            }
        } else if(viewType != MODULES.QuestionText.getNumVal() && viewType != MODULES.QuestionParagraph.getNumVal()){
            if(result != null){
                result.setBackgroundColors();
            }
        }

        // Image holders report back to this adapter and get their container padding from the
        // dimension resource, cut to whole pixels by the int cast.
        if (result != null && viewType == MODULES.ContentImage.getNumVal()) {
            ((IContentImageViewHolder) result).setListener(this);
            ((IContentImageViewHolder) result).setContentContainerPadding((int) result.itemView.getContext().getResources().getDimension(R.dimen.interaction_content_container_padding));
        }

        if(result != null && viewType == MODULES.QuestionComment.getNumVal()) {
            result.setBackgroundColors();
            ((IQuestionCommentViewHolder)result).setContentListener(this);
        }

        // Slider, video and streaming video holders also get this adapter as their content
        // listener, so their callbacks reach it.
        if (result != null && viewType == MODULES.ContentSlider.getNumVal()) {
            ((IContentSliderViewHolder) result).setListener(this);
        }

        if (result != null && viewType == MODULES.ContentVideo.getNumVal()) {
            ((IContentVideoViewHolder) result).setContentListener(this);
        }

        if(result != null && viewType == MODULES.ContentStreamioVideo.getNumVal()){
            ((IContentStreamioVideoViewHolder)result).setContentListener(this);
        }


        return result;
    }


    /**
     * Stores paths in the image adapter of the module at pos, creating and registering the adapter
     * if that module has none yet; a pos of -1 or an empty or null array changes nothing. A newly
     * created adapter reaches a holder only on the next bind of that row.
     */
    public void addPaths(String[] strings, Integer pos){
        if(pos != -1 && strings != null && strings.length != 0) {
            Log.d("IntAdapter", "Add all path");

            String moduleId = interactionList.get(pos).getModule().get_id();

            ImageVHAdapter adapter = imagesAdapter.get(moduleId);

            if(adapter == null){
                adapter = new ImageVHAdapter();
            }

            adapter.setPaths(strings);
            imagesAdapter.put(moduleId, adapter);
        }
    }

    /**
     * pos is only checked against -1; the comments go to the first image adapter found when
     * walking the list from the top, and the loop stops there. If no row has an adapter yet, the
     * comments are dropped.
     */
    public void addComments(String[] comments, Integer pos){
        if(pos != -1 && comments != null && comments.length != 0) {
            Log.d("IntAdapter", "Add comments, imagesAdapter size: " + imagesAdapter.size());

            for (IContentBaseObjectItem item : interactionList) {
                String moduleId = item.getModule().get_id();
                ImageVHAdapter adapter = imagesAdapter.get(moduleId);
                if (adapter != null) {
                    Log.d("IntAdapter", "Adapter found");
                    adapter.setComments(comments);
                    return;
                }
            }
        }
    }

    public void onDestroy(){


    }

    public void onPause(){

    }

    @Override
    public void onBindViewHolder(IContentBaseViewHolder holder, int position) {
        onBind = true;

        // Streaming video holders also get the activity and are recorded in mPlayerViews; every
        // other holder gets just the module.
        if (holder instanceof IContentStreamioVideoViewHolder) {
            holder.setModule(interactionList.get(position).getModule(), activity);
            mPlayerViews.add((IContentStreamioVideoViewHolder) holder);
        } else {
            holder.setModule(interactionList.get(position).getModule());
        }

        // Built from the holder's current layout params and only applied to the view at the end of
        // this method.
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());

        // Spinner holders get setModule a second time, now with the item's options.
        if (holder instanceof IQuestionSpinnerViewHolder) {
            holder.setModule(interactionList.get(position).getModule(), interactionList.get(position).getOptions());
        }

        // Both checkbox and radio rows are read as IQuestionCheckBoxesItem, so a radio item must
        // be of that type or the cast fails.
        if (holder instanceof IQuestionCheckBoxesViewHolder || holder instanceof IQuestionRadioButtonViewHolder) {
            holder.setOptionObject(((IQuestionCheckBoxesItem)interactionList.get(position)).getOptionObject());
            holder.setAnswerListener(this);
        }

        if(holder instanceof IContentImageUploadViewHolder){
            Log.d("IntAdapter", "Set adapter to #" + position);

            String moduleId = interactionList.get(position).getModule().get_id();

            ImageVHAdapter adapter = imagesAdapter.get(moduleId);

            // Check the containing Question Item in InteractionList to see if it's answered
            final boolean isAnswered = interactionList.get(position).isAnswered();
            ((IContentImageUploadViewHolder) holder).setIsAnswered(isAnswered);

            // A module seen for the first time starts from the saved answer's paths and comments,
            // if there is a saved answer; later binds reuse the stored adapter as it is.
            if(adapter == null){
                adapter = new ImageVHAdapter();

                Answer answer = interactionList.get(position).getAnswer();
                if (answer != null) {
                    adapter.setPaths(answer.getAllPath());
                    adapter.setComments(answer.getAllComments());
                }
            } else {
                Log.d("IntAdapter", "Set adapter to #" + moduleId + ", count = " + adapter.getItemCount());
            }

            // The answered flag and listeners are set again on every bind, whether the adapter is
            // new or reused.
            adapter.setAnswered(isAnswered);

            adapter.setListener(this);

            adapter.setContentOnClickListener(listener);
            // Adapter is set to this uploadImageViewHolder
            ((IContentImageUploadViewHolder) holder).setAdapter(adapter, position);

            // Registering it under the module id lets addPaths, addComments and getResourcePaths
            // find the same adapter.
            imagesAdapter.put(moduleId, adapter);
        }

        // Before the question is answered, an option shows as checked only if its id matches the
        // option stored for its question id in the answers map.
        if (holder instanceof IQuestionRadioButtonViewHolder) {
            // For an answered question a row shows checked whenever the item has a saved answer;
            // option ids are not compared in this branch.
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    ((IQuestionRadioButtonViewHolder) holder).setChecked(true);
                } else {
                    ((IQuestionRadioButtonViewHolder) holder).setChecked(false);
                }
            } else {
                if (answers.containsKey(holder.getOptionObject().getModuleItemId())) {
                    String moduleOptionID = answers.get(holder.getOptionObject().getModuleItemId()).getModuleItemOptionId();

                    ((IQuestionRadioButtonViewHolder) holder).setChecked(holder.getOptionObject().get_id().equals(moduleOptionID));
                } else {

                    ((IQuestionRadioButtonViewHolder) holder).setChecked(false);
                }
            }
            ((IQuestionRadioButtonViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
            // Recorded so onRadioButtonChecked can refresh this row when a sibling option is
            // picked.
            radio_button_positions.add(position);
        }

        // Same rule as radio rows, but unanswered rows look the option up in answerCheckBoxes
        // instead of the answers map.
        if (holder instanceof IQuestionCheckBoxesViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    (((IQuestionCheckBoxesViewHolder) holder)).setChecked(true);
                } else {
                    (((IQuestionCheckBoxesViewHolder) holder)).setChecked(false);
                }
            } else {
                ((IQuestionCheckBoxesViewHolder) holder).setChecked(answerCheckBoxes.contains(holder.getOptionObject()));
            }
            ((IQuestionCheckBoxesViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
        }

        // Text, paragraph, seek bar and spinner answers share the answers map, keyed by the
        // module id.
        if (holder instanceof IQuestionTextViewHolder) {
            // Answered rows show the saved value and are locked; an answered row without a saved
            // answer shows empty text.
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    ((IQuestionTextViewHolder) holder).setText(interactionList.get(position).getAnswer().getValue());
                } else {
                    ((IQuestionTextViewHolder) holder).setText("");
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id() )) {
                ((IQuestionTextViewHolder) holder).setText(answers.get(interactionList.get(position).getModule().get_id()).getValue());
            } else {
                ((IQuestionTextViewHolder) holder).setText("");
            }
            ((IQuestionTextViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
        }

        if (holder instanceof IQuestionParagraphViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    ((IQuestionParagraphViewHolder) holder).setText(interactionList.get(position).getAnswer().getValue());
                } else {
                    ((IQuestionParagraphViewHolder) holder).setText("");
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id() )) {
                ((IQuestionParagraphViewHolder) holder).setText(answers.get(interactionList.get(position).getModule().get_id()).getValue());
            } else {
                ((IQuestionParagraphViewHolder) holder).setText("");
            }
            ((IQuestionParagraphViewHolder) holder).setEnable(!interactionList.get(position).isAnswered());
        }

        // Only answered comment rows are set here: locked with the saved text when an answer
        // exists, editable and empty when it does not. Unanswered comment rows get neither text
        // nor enable state in this method.
        if(holder instanceof IQuestionCommentViewHolder) {
            if(interactionList.get(position).isAnswered()) {
                if(interactionList.get(position).getAnswer() != null) {
                    ((IQuestionCommentViewHolder) holder).setText(interactionList.get(position).getAnswer().getValue());
                    ((IQuestionCommentViewHolder) holder).setEnable(false);
                } else {
                    ((IQuestionCommentViewHolder) holder).setText("");
                    ((IQuestionCommentViewHolder) holder).setEnable(true);
                }
            }
        }

        // Saved and stored values are parsed as integers before being shown as progress.
        if (holder instanceof IQuestionSeekBarViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    (((IQuestionSeekBarViewHolder) holder)).setProgress(Integer.parseInt(interactionList.get(position).getAnswer().getValue()));
                } else {
                    (((IQuestionSeekBarViewHolder) holder)).setProgress(interactionList.get(position).getModule().getData().getMin());
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id() )) {
                (((IQuestionSeekBarViewHolder) holder)).setProgress(Integer.parseInt(answers.get(interactionList.get(position).getModule().get_id()).getValue()));
            } else {
                // A seek bar with no stored answer gets a default answer at the module's minimum,
                // so getAnswers already holds a value for it. Example: with a minimum of 1 the map
                // gets value "1" under the module id and the bar shows 1.
                Answer a = new Answer();
                a.setModuleItemId(interactionList.get(position).getModule().get_id());
                a.setValue(String.valueOf(interactionList.get(position).getModule().getData().getMin()));
                answers.put(interactionList.get(position).getModule().get_id(), a);
                (((IQuestionSeekBarViewHolder) holder)).setProgress(interactionList.get(position).getModule().getData().getMin());
            }
            (((IQuestionSeekBarViewHolder) holder)).setEnable(!interactionList.get(position).isAnswered());
        }

        // Selection follows the option id of the saved or stored answer; with neither, this method
        // leaves the holder's selection as it is.
        if (holder instanceof IQuestionSpinnerViewHolder) {
            if (interactionList.get(position).isAnswered()) {
                if (interactionList.get(position).getAnswer() != null) {
                    (((IQuestionSpinnerViewHolder) holder)).setSelected((interactionList.get(position).getAnswer().getModuleItemOptionId()));
                }
            } else if (answers.containsKey(interactionList.get(position).getModule().get_id() )) {
                (((IQuestionSpinnerViewHolder) holder)).setSelected(answers.get(interactionList.get(position).getModule().get_id()).getModuleItemOptionId());
            }
            (((IQuestionSpinnerViewHolder) holder)).setEnable(!interactionList.get(position).isAnswered());
            (((IQuestionSpinnerViewHolder) holder)).setContentListener(this);
        }

        // Feedback titles are centred, all others left aligned.
        if (holder instanceof IContentTitleViewHolder) {
            if (interactionList.get(position).isFeedback()) {
                ((IContentTitleViewHolder) holder).setGravity(Gravity.CENTER);
            } else {
                ((IContentTitleViewHolder) holder).setGravity(Gravity.LEFT);
            }
        }

        // These five content types get the shared content background colour, replacing any default
        // set at creation.
        if (holder instanceof IContentTitleViewHolder
                || holder instanceof IContentParagraphViewHolder
                || holder instanceof IContentImageViewHolder
                || holder instanceof IContentLinkViewHolder
                || holder instanceof IContentSliderViewHolder) {
            holder.setBackgroundColors(R.color.i_content_question_background_color);
        }

        // Every holder gets this adapter as answer listener; rows are laid out linearly with the
        // item's header position as their section start.
        holder.setAnswerListener(this);
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(interactionList.get(position).getHeaderPosition());
        holder.itemView.setLayoutParams(lp);

        onBind = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type becomes the view type given to onCreateViewHolder, which compares it
        // with MODULES values.
        return interactionList.get(position).getType();
    }

    /**
     * Reads the image adapter of the row after pos, not the row at pos. Any failure, such as an
     * index out of range or no adapter for that module, is swallowed and gives an empty list; the
     * paths are copied into a new list, so changing it does not touch the adapter.
     */
    public ArrayList<String> getResourcePaths(int pos){
        Log.d("IntAdapter", "Get paths for #" + pos);
        ArrayList<String> result = new ArrayList<>();

        try {
            String moduleId = interactionList.get(pos + 1).getModule().get_id();
            ImageVHAdapter adapter = imagesAdapter.get(moduleId);
            result.addAll(adapter.getPaths());
        }catch (Throwable ignore){}

        return result;
    }

    /**
     * Same lookup as getResourcePaths, one row past pos; any failure gives an empty array.
     */
    public String[] getComments(int pos){
        try {
            Log.d("IntAdapter", "Get comments for #" + pos);
            String moduleId = interactionList.get(pos + 1).getModule().get_id();
            ImageVHAdapter adapter = imagesAdapter.get(moduleId);
            return adapter.getComments();
        }catch (Throwable ignore){
            return new String[0];
        }
    }

    /**
     * Returns the comments of the first row from the top that has an image adapter, the same one
     * addComments writes to, or an empty array if none has.
     */
    public String [] getComments() {
        for (IContentBaseObjectItem item : interactionList) {
            String moduleId = item.getModule().get_id();
            ImageVHAdapter adapter = imagesAdapter.get(moduleId);
            if (adapter != null) {
                return adapter.getComments();
            }
        }
        return new String[0];
    }

    public int getInteractionPosition(String interactionId){

        return -1;
    }

    @Override
    public int getItemCount() {
        return interactionList == null ? 0 : interactionList.size();
    }

    /**
     * Empties the list and the answer state together and redraws everything. Image adapters and
     * recorded radio positions stay, so a module that comes back reuses its old adapter.
     */
    public void removeAllItems() {
        interactionList.clear();
        answerCheckBoxes.clear();
        answers.clear();
        loadingButtons.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy; changes made by the caller show on the next bind.
     */
    public Map<String, Answer> getAnswers() {
        return answers;
    }

    public Set<ModuleOption> getAnswerCheckBoxes() {
        return answerCheckBoxes;
    }

    /**
     * Stores the answer and then refreshes every recorded radio row, so previously checked options
     * are redrawn against the new stored option. Each refresh is posted to the main looper, which
     * defers it until the current callback has returned instead of notifying RecyclerView in the
     * middle of a bind or layout pass.
     */
    @Override
    public void onRadioButtonChecked(final int moduleItemPosition, String moduleId, Answer answer) {
        answers.put(moduleId, answer);
        if (radio_button_positions.size() > 0){
            for (final Integer radio_button_position: radio_button_positions) {


                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            notifyItemChanged(radio_button_position);
                        }
                    });
            }
        }
    }

    /**
     * Ticking adds the option and unticking removes it; only the row that changed is refreshed,
     * again through a posted notify.
     */
    @Override
    public void onCheckBoxChecked(final int checkBoxItemPosition, ModuleOption checkBoxOption, boolean checked) {
        if (checked) {
            answerCheckBoxes.add(checkBoxOption);
        } else {
            answerCheckBoxes.remove(checkBoxOption);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(checkBoxItemPosition);
            }
        });
    }

    /**
     * Spinner and text answers are only stored; no row is refreshed here, and the stored value is
     * read back on the next bind.
     */
    @Override
    public void onSpinnerAnswered(int spinnerPosition, String moduleId, Answer answer) {
        answers.put(moduleId, answer);
    }

    @Override
    public void onEditTextAnswered(int moduleItemPosition, String moduleId, Answer answer) {
        answers.put(moduleId, answer);
    }

    /**
     * Stores the new value and refreshes that row through a posted notify.
     */
    @Override
    public void onSeekAnswered(final int moduleItemPosition, String moduleId, Answer answer) {
        answers.put(moduleId, answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(moduleItemPosition);
            }
        });
    }

    /**
     * Requests arriving while a row is being bound are dropped; otherwise the refresh is posted,
     * and any exception from posting is ignored.
     */
    @Override
    public void onUpdateItem(final int position) {
        if(!onBind) {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            } catch (Exception e){
            }
        }
    }

    /**
     * Marks or unmarks the module's button as loading and refreshes the row only when the state
     * actually changes, so repeated calls with the same flag do nothing. Example: two calls with
     * setLoading true for the same module add it once and post one refresh.
     */
    public void onButtonClick(final int position, String moduleId, boolean setLoading) {
        if(setLoading){
            if(!loadingButtons.contains(moduleId)){
                loadingButtons.add(moduleId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        } else {
            if(loadingButtons.contains(moduleId)) {
                loadingButtons.remove(moduleId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

}
