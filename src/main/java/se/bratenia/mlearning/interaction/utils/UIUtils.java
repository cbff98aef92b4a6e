package se.bratenia.mlearning.interaction.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class UIUtils {

    /**
     * The width of the screen in pixels, for example 1080 on a full HD portrait display.
     */
    public static int getDevicePixelWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
