/*
 * Gives title modules their own item type and hands the Module unchanged to the base item.
 */
package se.bratenia.mlearning.interaction.domain.contentitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IContentTitleItem extends IContentBaseObjectItem{
  public IContentTitleItem(Module module) {
    super(module);
  }

}
