/*
 * Base holder for the content rows below. It stores the bound module, its option list, an answer
 * listener and a chosen option so that subclasses can read them. It also sets the background and
 * padding of an optional content container. Subclasses fill their views by overriding
 * setModule(Module), and setModule(Module, Activity) goes through that overload so their binding
 * still runs.
 */
package se.bratenia.mlearning.interaction.viewholders.contentviewholders;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IQuestionAnswer;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IContentBaseViewHolder extends RecyclerView.ViewHolder {

    protected Module module;
    protected List<ModuleOption> options;
    protected IQuestionAnswer listener;
    private LinearLayout ll_content_container;
    protected ModuleOption optionObject;

    public IContentBaseViewHolder(View itemView) {
        super(itemView);
        // The lookup returns null when the item layout has no view with this id. The background
        // setters check for null, but the padding setters need the container to exist.
        ll_content_container = (LinearLayout) itemView.findViewById(R.id.ll_content_container);
    }

    protected void setBaseColors() {
        if (ll_content_container != null) {
            ll_content_container.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The call dispatches to a subclass override of setModule(Module), so that subclass binds its
     * views; activity is ignored. The assignment after it stores the same module again.
     */
    public void setModule(Module module, Activity activity) {
        setModule(module);
        this.module = module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * This overload does not call setModule(Module), so binding through it only stores the values
     * and fills no subclass views.
     */
    public void setModule(Module module, List<ModuleOption> options) {
        this.module = module;
        this.options = options;
    }

    public void setBackgroundColors() {
        if (ll_content_container != null) {
            ll_content_container.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * color goes to setBackgroundResource, so it must be a resource id, not an ARGB value like
     * Color.WHITE.
     */
    public void setBackgroundColors(int color) {
        if (ll_content_container != null) {
            ll_content_container.setBackgroundResource(color);
        }
    }

    /**
     * Top and bottom padding are always reset to 0.
     */
    public void setPaddings(int paddingLeft, int paddingRight) {
        itemView.setPadding(paddingLeft, 0, paddingRight, 0);
    }

    public void setOptions(List<ModuleOption> options) {
        this.options = options;
    }

    public List<ModuleOption> getOptions() {
        return options;
    }

    public void setAnswerListener(IQuestionAnswer listener) {
        this.listener = listener;
    }

    public ModuleOption getOptionObject() {
        return optionObject;
    }

    public void setOptionObject(ModuleOption optionObject) {
        this.optionObject = optionObject;
    }

    /**
     * Unlike the background setters, there is no null check here, so the layout must contain
     * ll_content_container.
     */
    public void setContentContainerPadding(int padding) {
        ll_content_container.setPadding(padding, padding, padding, padding);
    }

    public void setContentContainerPadding(int left, int top, int right, int bottom) {
        ll_content_container.setPadding(left, top, right, bottom);
    }
}
