/*
 * Keeps login credentials, the remember-me and onboarding flags, an avatar path and a notification
 * id in one private SharedPreferences file. The file is named from the package name plus
 * R.string.sp_key_base. Every key is the package name plus a string resource. Each setter writes
 * through apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package se.bratenia.mlearning.model.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import se.bratenia.mlearning.R;

public class MSharedPreferencesHelper {
    private Context context;
    private SharedPreferences sharedPref;

    /**
     * getClass() gives the runtime class, so a subclass in another package would open a different
     * file and use different key prefixes.
     */
    public MSharedPreferencesHelper(Context context) {
        this.context = context;
        this.sharedPref = this.context.getSharedPreferences(getClass().getPackage().getName() + this.context.getString(R.string.sp_key_base), Context.MODE_PRIVATE);
    }

    protected Context getContext() { return context; }

    protected void saveUserLoginAndUserPassword(String user_login, String user_password){
        SharedPreferences.Editor editor = this.sharedPref.edit();
        editor.putString(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_user_login), user_login);
        editor.putString(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_user_password), user_password);
        editor.apply();
    }

    /**
     * Gives null when nothing has been saved, or after eraseUserLoginAndUserPassword.
     */
    protected String restoreUserLogin(){
        return this.sharedPref.getString(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_user_login), null);
    }

    protected String restoreUserPassword(){
        return this.sharedPref.getString(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_user_password), null);
    }

    /**
     * Defaults to true when the flag was never set.
     */
    public Boolean isRemembered(){
        return this.sharedPref.getBoolean(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_remember_me), true);
    }

    public void setRememberMe(Boolean is_remembered) {
        SharedPreferences.Editor editor = this.sharedPref.edit();
        editor.putBoolean(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_remember_me), is_remembered);
        editor.apply();
    }

    /**
     * Removes both entries in one edit so they are cleared together. The remember-me flag is left
     * as it is.
     */
    public void eraseUserLoginAndUserPassword(){
        SharedPreferences.Editor editor = this.sharedPref.edit();
        editor.remove(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_user_login));
        editor.remove(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_user_password));
        editor.apply();
    }

    /**
     * Gives true until setShowOnboarding stores false.
     */
    public Boolean showOnboarding() {
        return this.sharedPref.getBoolean(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_show_onboarding), true);
    }

    public void setShowOnboarding(Boolean showOnboarding) {
        SharedPreferences.Editor editor = this.sharedPref.edit();
        editor.putBoolean(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_show_onboarding), showOnboarding);
        editor.apply();
    }

    public void save() {

    }

    public void restore(){

    }

    /**
     * Gives null when no avatar path has been saved.
     */
    public String getUserAvatar(){
        return sharedPref.getString(getClass().getPackage().getName() + getContext().getString(R.string.sp_key_avatar_path), null);
    }

    public void setUserAvatar(String userAvatar){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_avatar_path), userAvatar);
        editor.apply();
    }

    /**
     * Gives 1 when no id has been saved yet.
     */
    public int restoreNotificationId(){
        return sharedPref.getInt(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_notification_id), 1);
    }

    public void saveNotificationId(int notifId){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getClass().getPackage().getName()+getContext().getString(R.string.sp_key_notification_id), notifId);
        editor.apply();
    }
}
