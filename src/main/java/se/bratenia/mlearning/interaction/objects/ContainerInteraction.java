/*
 * Groups one module's display content: a main content list, three feedback lists (correct, wrong,
 * default), a back-reference to the owning ContainerSection and two flags, all changed through
 * adders and setters. Status, score and timeline queries hold no copies of their own and read
 * straight from the module's data object each call, so their results follow that data. The section
 * reference is filled by ContainerSection.addInteraction, and two checks report which feedback
 * lists hold items.
 */
package se.bratenia.mlearning.interaction.objects;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Module;

public class ContainerInteraction extends BaseContainer {
    private List<IContentBaseObjectItem> contents;

    /**
     * These lists are created empty in the constructor and never reassigned, so their getters hand
     * out the same live lists that the adders fill.
     */
    private List<IContentBaseObjectItem> contentFeedbackCorrect;
    private List<IContentBaseObjectItem> contentFeedbackWrong;
    private List<IContentBaseObjectItem> contentFeedbackDefault;
    /**
     * Null until setSection runs, which ContainerSection.addInteraction does when it adds this
     * interaction.
     */
    private ContainerSection section;
    private boolean isHaveQuestion;
    private boolean isNeedShowLeftArrow;

    public ContainerInteraction(Module module) {
        super(module);
        contents = new ArrayList<>();
        contentFeedbackCorrect = new ArrayList<>();
        contentFeedbackWrong = new ArrayList<>();
        contentFeedbackDefault = new ArrayList<>();
        isHaveQuestion = false;
        isNeedShowLeftArrow = false;
    }

    public void addContent(IContentBaseObjectItem content) {
        contents.add(content);
    }

    public List<IContentBaseObjectItem> getContents() {
        return contents;
    }

    public ContainerSection getSection() {
        return section;
    }

    public void setSection(ContainerSection section) {
        this.section = section;
    }

    public boolean isHaveQuestion() {
        return isHaveQuestion;
    }

    public void setIsHaveQuestion(boolean isHaveQuestion) {
        this.isHaveQuestion = isHaveQuestion;
    }

    public boolean isNeedShowLeftArrow() {
        return isNeedShowLeftArrow;
    }

    public void setIsNeedShowLeftArrow(boolean isNeedShowLeftArrow) {
        this.isNeedShowLeftArrow = isNeedShowLeftArrow;
    }

    /**
     * Both this and isViewed return false when the module has no data, instead of dereferencing
     * it.
     */
    public boolean isAnswered() {
        return getModule().getData() == null ? false : getModule().getData().getIsAnswered();
    }

    public boolean isViewed() {
        return getModule().getData() == null ? false : getModule().getData().getIsViewed();
    }

    /**
     * Unlike isAnswered, this and isChildInteraction dereference the data directly, so the
     * module's data must be non-null here.
     */
    public boolean isCorrect() {
        return getModule().getData().getIsCorrect();
    }

    public boolean isChildInteraction() {
        return getModule().getData().getChildOfPrevious();
    }

    public List<IContentBaseObjectItem> getContentFeedbackCorrect() {
        return contentFeedbackCorrect;
    }

    public void addContentFeedbackCorrect(IContentBaseObjectItem baseContent) {
        contentFeedbackCorrect.add(baseContent);
    }

    /**
     * Inserts at an index; by the List contract, position must lie between 0 and the current size
     * or IndexOutOfBoundsException is thrown.
     */
    public void addContentFeedbackCorrect(int position, IContentBaseObjectItem baseContent) {
        contentFeedbackCorrect.add(position, baseContent);
    }

    public List<IContentBaseObjectItem> getContentFeedbackWrong() {
        return contentFeedbackWrong;
    }

    public void addContentFeedbackWrong(IContentBaseObjectItem baseContent) {
        contentFeedbackWrong.add(baseContent);
    }

    /**
     * Same index rule as the positional correct-feedback insert.
     */
    public void addContentFeedbackWrong(int position, IContentBaseObjectItem baseContent) {
        contentFeedbackWrong.add(position, baseContent);
    }

    public List<IContentBaseObjectItem> getContentFeedbackDefault() {
        return contentFeedbackDefault;
    }

    public void addContentFeedbackDefault(IContentBaseObjectItem baseContent) {
        contentFeedbackDefault.add(baseContent);
    }

    /**
     * True only when both the wrong and the correct lists hold items; the default list is ignored,
     * so default-only feedback gives false.
     */
    public boolean hasContainsFeedback() {
        return contentFeedbackWrong != null && contentFeedbackWrong.size() > 0
                && contentFeedbackCorrect != null && contentFeedbackCorrect.size() > 0;
    }


    /**
     * True when the wrong list is empty but at least one default item exists; correct-feedback
     * items do not affect the result.
     */
    public boolean isInteractionHasOnlyDefaultFeedback() {
        return (getContentFeedbackWrong() == null || getContentFeedbackWrong().size() == 0)
                && getContentFeedbackDefault() != null && getContentFeedbackDefault().size() > 0;
    }

    public boolean isAnsweredOrViewed() {
        return isAnswered() || isViewed();
    }


    /**
     * Score 0 gives an empty string, 1 uses the singular resource, and any other value, negatives
     * included, the plural one; e.g. 3 formats interaction_score_points with 3.
     */
    public String getScoreForTimeline(Context context) {
        return getModule().getData().getScore() == 0 ? "" :
                getModule().getData().getScore() == 1 ?
                        context.getString(R.string.interaction_score_point, getModule().getData().getScore()) :
                        context.getString(R.string.interaction_score_points, getModule().getData().getScore());
    }

    /**
     * A timeline from 1 to 24 is returned unchanged, above 24 it is integer-divided by 24 (50
     * gives 2, 47 gives 1), and 0 or below gives 0.
     */
    public int getTimeToNextInteraction() {
        return getModule().getData().getTimeline() >= 1 && getModule().getData().getTimeline() <= 24 ?
                getModule().getData().getTimeline() : getModule().getData().getTimeline() > 24 ?
                getModule().getData().getTimeline() / 24 : 0;
    }

    /**
     * For a timeline of 1 or more, returns 100 minus the timeline percentage, e.g. 30 gives 70;
     * the result is not clamped, and a timeline below 1 gives 0.
     */
    public int getTimelineProgressBarValue() {
        return getModule().getData().getTimeline() >= 1 ? (100) - getModule().getData().getTimelinePct() : 0;
    }

    public String getTextForLeftTimeToInteractionProgressBar(Context context) {
        return Util.getTextForLeftTimeToInteractionProgressBar(context, getModule().getData().getTimeline());
    }

    /**
     * Leaves out the feedback lists and the left-arrow flag; contents print through each item's
     * own toString.
     */
    @Override
    public String toString() {
        return "ContainerInteraction{" +
                "contents=" + contents +
                ", section=" + section +
                ", isHaveQuestion=" + isHaveQuestion +
                '}';
    }
}
