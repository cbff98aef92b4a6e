package se.bratenia.mlearning.interaction;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import se.bratenia.mlearning.App;

/**
 * Gives the image loader that App configures at start-up.
 */
public class MobImageLoader {

    public static ImageLoader getInstance(Context context) {
        return App.getInstance().getImageLoader();
    }
}
