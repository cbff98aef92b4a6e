/*
 * Holds the shared state of one content item in an interaction list. That state is its Module, the
 * ContainerInteraction it belongs to, its comments, options and answer, the answered and feedback
 * flags, a header position and a timeline visibility. Every field is a plain get/set pair with no
 * checks, so callers fill it in after construction.
 */
package se.bratenia.mlearning.interaction.domain.baseitems;

import android.view.View;

import java.util.List;

import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.model.domain.Answer;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleComment;
import se.bratenia.mlearning.model.domain.ModuleOption;

public abstract class IContentBaseObjectItem {

    /**
     * Protected so subclasses can read it directly; the one-argument constructor leaves it null
     * until setContainerInteraction is called.
     */
    protected ContainerInteraction currentInteraction;
    private List<ModuleComment> comments;
    private Module module;
    /**
     * Holds an Android View visibility constant; items start INVISIBLE until a caller sets another
     * value.
     */
    private int timeLineVisibility = View.INVISIBLE;
    private List<ModuleOption> options;
    private Answer answer;
    private boolean isAnswered = false;
    private boolean isFeedback = false;
    /**
     * Starts at 0 and changes only through setHeaderPosition.
     */
    private int headerPosition = 0;


    public IContentBaseObjectItem(Module module) {
        this.module = module;
    }


    public IContentBaseObjectItem(Module module, ContainerInteraction interaction) {
        this.module = module;
        this.currentInteraction = interaction;
    }

    public int getType() {
        // Returns 0 when there is no module, so a null module does not throw here; otherwise it
        // returns the module's own type number.
        return module != null ? module.getType() : 0;
    }

    public void setComments(List<ModuleComment> comments) {
        this.comments = comments;
    }

    public List<ModuleComment> getComments() {
        return comments;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public int getTimeLineVisibility() {
        return timeLineVisibility;
    }

    public void setTimeLineVisibility(int timeLineVisibility) {
        this.timeLineVisibility = timeLineVisibility;
    }

    public List<ModuleOption> getOptions() {
        return options;
    }

    public void setOptions(List<ModuleOption> options) {
        this.options = options;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public ContainerInteraction getCurrentInteraction() {
        return currentInteraction;
    }

    public void setContainerInteraction(ContainerInteraction currentInteraction) {
        this.currentInteraction = currentInteraction;
    }

    public int getHeaderPosition() {
        return headerPosition;
    }

    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(boolean isFeedback) {
        this.isFeedback = isFeedback;
    }
}
