package se.bratenia.mlearning.authorization.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on what the user types into the login forms.
 */
public class AuthUtils {

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
