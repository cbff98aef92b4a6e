/*
 * Common base for status list rows; it carries the view type that each subclass sets in its
 * constructor.
 */
package se.bratenia.mlearning.mystatus.domains;

import se.bratenia.mlearning.model.impl.MSViewType;

public abstract class MSBaseItem {
    private MSViewType type;

    public MSViewType getType() {
        return type;
    }

    protected void setType(MSViewType type) {
        this.type = type;
    }
}
