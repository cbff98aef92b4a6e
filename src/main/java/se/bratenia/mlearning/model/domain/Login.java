/*
 * Holds a login session, with its tokens, role flags, user and device data, as read from JSON, and
 * carries it through Android Parcels. The Boolean role getters return false for null, and getToken
 * chooses between the admin token and the regular token based on isUserAdmin, while getRealToken
 * always returns the regular one. writeToParcel and readFromParcel must keep the same field order.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Login implements Parcelable {
    private String _id, studentId, token, device, createdDate;
    private Integer __v, devicePlatformType;
    private Boolean isAdmin, isStudent, isCurrentStudentAccount, isFirstLogin;
    private User user;
    private String adminToken;

    public Login() {
    }

    public Login(Parcel in) {
        readFromParcel(in);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Boolean getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * If isAdmin is true and isCurrentStudentAccount is false, this returns getAdminToken, which
     * falls back to token when adminToken is null. Otherwise it returns token. An admin with
     * isCurrentStudentAccount true therefore gets token.
     */
    public String getToken() {
        return isUserAdmin() ? getAdminToken() : token;
    }

    /**
     * Always returns the stored token, skipping the admin choice in getToken.
     */
    public String getRealToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * A null flag is read as false here, so isUserAdmin can unbox these getters without a
     * NullPointerException. The field itself stays null, and toString and the parcel carry the raw
     * value.
     */
    public Boolean getIsAdmin() {
        return isAdmin == null ? false : isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getIsStudent() {
        return isStudent == null ? false : isStudent;
    }

    public void setIsStudent(Boolean isStudent) {
        this.isStudent = isStudent;
    }

    public Boolean getIsCurrentStudentAccount() {
        return isCurrentStudentAccount == null ? false : isCurrentStudentAccount;
    }

    public void setIsCurrentStudentAccount(Boolean isCurrentStudentAccount) {
        this.isCurrentStudentAccount = isCurrentStudentAccount;
    }

    public Integer getDevicePlatformType() {
        return devicePlatformType;
    }

    public void setDevicePlatformType(Integer devicePlatformType) {
        this.devicePlatformType = devicePlatformType;
    }

    /**
     * True only when the login is an admin and isCurrentStudentAccount is not set; both flags
     * count as false when null.
     */
    public boolean isUserAdmin() {
        return getIsAdmin() && !getIsCurrentStudentAccount();
    }

    /**
     * Falls back to token when no admin token is set, so getToken for an admin is non-null
     * whenever token is.
     */
    public String getAdminToken() {
        return adminToken != null ? adminToken : token;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    @Override public String toString() {
        return "Login{" + "_id='" + _id + '\'' + ", isFirstLogin=" + isFirstLogin + ", user=" + user
            + ", studentId='" + studentId + '\'' + ", token='" + token + '\'' + ", device='" + device + '\'' + ", __v="
            + __v + ", createdDate='" + createdDate + '\'' + ", isAdmin=" + isAdmin + ", isStudent=" + isStudent
            + ", isCurrentStudentAccount=" + isCurrentStudentAccount + ", devicePlatformType=" + devicePlatformType
            + ", adminToken='" + adminToken + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(_id);
        parcel.writeValue(isFirstLogin);
        // User is written with writeParcelable and read back with User's class loader at the same
        // position; a change to either side must be mirrored.
        parcel.writeParcelable(user, flags);
        parcel.writeString(studentId);
        parcel.writeString(token);
        parcel.writeString(device);
        parcel.writeValue(__v);
        parcel.writeString(createdDate);
        parcel.writeValue(isAdmin);
        parcel.writeValue(isStudent);
        parcel.writeValue(isCurrentStudentAccount);
        parcel.writeValue(devicePlatformType);
        // adminToken is the last field on both sides, so any new field must be added after it in
        // writeToParcel and readFromParcel alike.
        parcel.writeString(adminToken);
    }

    private void readFromParcel(Parcel in) {
        _id = in.readString();
        isFirstLogin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        studentId = in.readString();
        token = in.readString();
        device = in.readString();
        __v = (Integer) in.readValue(Integer.class.getClassLoader());
        createdDate = in.readString();
        isAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isStudent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isCurrentStudentAccount = (Boolean) in.readValue(Boolean.class.getClassLoader());
        devicePlatformType = (Integer) in.readValue(Integer.class.getClassLoader());
        adminToken = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
