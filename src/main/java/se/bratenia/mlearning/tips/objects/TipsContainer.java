/*
 * Holds one level of the tips screen: the ordered modules to show and the module whose children
 * they are. getParentId gives that current module's parent id, or null when no current module is
 * set.
 */
package se.bratenia.mlearning.tips.objects;

import java.util.ArrayList;
import java.util.List;

import se.bratenia.mlearning.model.domain.Module;

public class TipsContainer {

    List<Module> modules = new ArrayList<>();
    Module currentModule;

    public List<Module> getModules() {
        return modules;
    }

    public void addModule(Module module) {
        // The list starts non-null, but the field is package-visible, so both add methods rebuild
        // it if it was set to null.
        if (modules == null) {
            modules = new ArrayList<>();
        }
        modules.add(module);
    }

    public void addAllModules(List<Module> module) {
        if (modules == null) {
            modules = new ArrayList<>();
        }
        modules.addAll(module);
    }

    public Module getCurrentModule() {
        return currentModule;
    }

    public void setCurrentModule(Module currentModule) {
        this.currentModule = currentModule;
    }

    public String getParentId() {
        return currentModule != null ? currentModule.getParentId() : null;
    }

    @Override
    public String toString() {
        return "TipsContainer{" +
                "modules=" + modules +
                ", currentModule=" + currentModule +
                '}';
    }
}
