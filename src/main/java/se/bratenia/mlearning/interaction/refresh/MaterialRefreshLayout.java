/*
 * A FrameLayout with only the constructor that XML inflation calls, so it can be declared in
 * layouts; it adds no behavior of its own.
 */
package se.bratenia.mlearning.interaction.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh container that MaterialHeadListener reports on.
 */
public class MaterialRefreshLayout extends FrameLayout {

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
