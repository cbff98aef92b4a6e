/*
 * Page modules get a distinct item type; the constructor forwards the Module to the base item.
 */
package se.bratenia.mlearning.interaction.domain.contentitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IContentPageItem extends IContentBaseObjectItem {
    public IContentPageItem(Module module) {
        super(module);
    }
}
