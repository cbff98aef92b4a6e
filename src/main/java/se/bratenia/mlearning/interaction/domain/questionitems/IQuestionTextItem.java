/*
 * Gives text question modules their own item type and passes the Module straight to the base item.
 */
package se.bratenia.mlearning.interaction.domain.questionitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IQuestionTextItem extends IContentBaseObjectItem{
  public IQuestionTextItem(Module module) {
    super(module);
  }
}
