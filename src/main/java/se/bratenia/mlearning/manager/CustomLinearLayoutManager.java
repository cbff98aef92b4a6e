package se.bratenia.mlearning.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout for the feedback overlay list, which wraps its content.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
