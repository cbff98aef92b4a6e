/*
 * Checkbox question item that stores one ModuleOption and keeps its own type number, overriding
 * the base getType.
 */
package se.bratenia.mlearning.interaction.domain.questionitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleOption;

public class IQuestionCheckBoxesItem extends IContentBaseObjectItem {

  private ModuleOption optionObject;

  /**
   * Starts as the checkbox question type whatever the Module holds. getType returns this field,
   * not the base value, and setType can overwrite it.
   */
  private int type = MODULES.QuestionCheckboxes.getNumVal();


  public IQuestionCheckBoxesItem(Module module) {
    super(module);
  }

  public void setOptionObject(ModuleOption option) {
    optionObject = option;
  }

  public ModuleOption getOptionObject() {
    return optionObject;
  }

  @Override
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
