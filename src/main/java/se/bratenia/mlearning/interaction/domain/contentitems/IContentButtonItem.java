/*
 * Wraps a Module as a button content item, either around an existing Module or around a new one
 * built from a container interaction and a label.
 */
package se.bratenia.mlearning.interaction.domain.contentitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.interaction.objects.ContainerInteraction;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleData;

public class IContentButtonItem extends IContentBaseObjectItem {
    public IContentButtonItem(Module module) {
        super(module);
    }

    public IContentButtonItem(ContainerInteraction containerInteraction, String btnText) {
        // No module exists yet, so null goes to the base. A new Module is then typed as the
        // interaction button element, given the label as its text and installed through setModule.
        super(null);
        this.currentInteraction = containerInteraction;
        Module module = new Module();
        module.setType(MODULES.ElementButtonForInteraction.getNumVal());
        ModuleData moduleData = new ModuleData();
        moduleData.setText(btnText);
        module.setData(moduleData);

        setModule(module);

    }


}
