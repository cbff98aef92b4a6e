package se.bratenia.mlearning.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout for the uploaded images list inside an interaction row. It does not scroll by
 * itself, so the outer list scrolls.
 */
public class VHALinearLayoutManager extends LinearLayoutManager {

    public VHALinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
