package se.bratenia.mlearning.debuglog;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import se.bratenia.mlearning.BuildConfig;

/**
 * Debug tracing, written to the log only in debug builds, and a positioned toast for the user.
 */
public class Debug {

    public static void log(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void toast(Context context, String text, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
