/*
 * Holds the user's profile fields plus three display flags that the settings profile row reads:
 * admin, student-and-admin and progress bar. The name shown after the avatar starts equal to the
 * user name. After that it changes only through its setter or copyUserNameToUserNameAfterAvatar,
 * so a new user name is not shown until that copy runs. getUser turns the current fields into a
 * fresh User for saving or sending elsewhere.
 */
package se.bratenia.mlearning.settings.model;

import se.bratenia.mlearning.model.domain.User;

public class ProfileData {
    private String username;
    private String userNameAfterAvatar;
    private String phonenumber;
    private String company;
    private String department;
    private String registrationPassword;
    private boolean isAdmin;
    private boolean isStudentAndAdmin;
    private boolean isShowProgressBar;

    public ProfileData(String username, String phonenumber, String company, String department, String registrationPassword) {
        this.username = username;
        // Starts in sync with the user name, so the first display needs no copy step.
        this.userNameAfterAvatar = username;
        this.phonenumber = phonenumber;
        this.company = company;
        this.department = department;
        this.registrationPassword = registrationPassword;
        // All flags start false; SettingsAdapter sets the role flags when it first loads this
        // object.
        isAdmin = false;
        isStudentAndAdmin = false;
        isShowProgressBar = false;
    }

    public String getUserNameAfterAvatar() {
        return userNameAfterAvatar;
    }

    public void setUserNameAfterAvatar(String userNameAfterAvatar) {
        this.userNameAfterAvatar = userNameAfterAvatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRegistrationPassword() {
        return registrationPassword;
    }

    public void setRegistrationPassword(String registrationPassword) {
        this.registrationPassword = registrationPassword;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isStudentAndAdmin() {
        return isStudentAndAdmin;
    }

    public void setIsStudentAndAdmin(boolean isUserAndAdmin) {
        isStudentAndAdmin = isUserAndAdmin;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setIsShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    // Create and get user data from profile data
    public User getUser() {
        // The display name and the flags are not passed on; only the five profile fields go into
        // the User.
        return new User(getUsername(), getPhonenumber(), getCompany(), getDepartment(), getRegistrationPassword());
    }

    // Copy the user name to the name shown after the avatar; returns true if it changed
    public boolean copyUserNameToUserNameAfterAvatar() {
        boolean isChanged = false;
        // The copy happens only when a user name exists and the shown name is null or different.
        // Example: username "Ann" and shown name "Anna" gives a copy and true, while equal names
        // or a null username give false and no change.
        if (getUsername() != null && (getUserNameAfterAvatar() == null || !getUsername().equals(getUserNameAfterAvatar()))) {
            setUserNameAfterAvatar(getUsername());
            isChanged = true;
        }

        return isChanged;
    }
}
