/*
 * Builds a section element for interactions from no input at all. It passes null to the base, then
 * creates an empty Module typed as the interaction section element and installs it with setModule.
 */
package se.bratenia.mlearning.interaction.domain.contentitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;

public class IContentSectionBetweenInteraction extends IContentBaseObjectItem{

  public IContentSectionBetweenInteraction() {
    super(null);
    Module module = new Module();
    module.setType(MODULES.ElementSectionForInteraction.getNumVal());

    setModule(module);
  }

}
