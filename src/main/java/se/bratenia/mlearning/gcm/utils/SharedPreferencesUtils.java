package se.bratenia.mlearning.gcm.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the push token in the default preferences.
 */
public class SharedPreferencesUtils {
    private static final String KEY_GCM_TOKEN = "gcm_token";

    public static void saveGCMToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_GCM_TOKEN, token).apply();
    }

    /**
     * Gives "" when no token is stored, since the token is sent as a form parameter and Volley
     * refuses a null value.
     */
    public static String getGCMToken(Context context) {
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_GCM_TOKEN, null);
        return token == null ? "" : token;
    }
}
