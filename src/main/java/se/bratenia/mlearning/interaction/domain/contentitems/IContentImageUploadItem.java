/*
 * Gives image-upload modules a distinct item type and passes the Module straight to the base item.
 */
package se.bratenia.mlearning.interaction.domain.contentitems;

import se.bratenia.mlearning.interaction.domain.baseitems.IContentBaseObjectItem;
import se.bratenia.mlearning.model.domain.Module;

public class IContentImageUploadItem extends IContentBaseObjectItem {
    public IContentImageUploadItem(Module module) {
        super(module);
    }
}
