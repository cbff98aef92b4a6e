/*
 * Abstract base holding one Module, shared by the tab, section and interaction containers;
 * setModule can replace it at any time.
 */
package se.bratenia.mlearning.interaction.objects;

import se.bratenia.mlearning.model.domain.Module;

public abstract class BaseContainer {
    private Module module;

    public BaseContainer(Module module) {
        this.module = module;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }
}
