/*
 * User holds account data that Jackson fills from server JSON and that Android passes between
 * components as a Parcelable. equals compares the trimmed username, phone number, company and
 * department, plus a conditional password check, against another User or a ProfileData. It ignores
 * _id, email, lastLogin and programs. getProfileData and getJSONForProfile export only the
 * editable profile fields. writeToParcel and readFromParcel must keep the same field order,
 * because a Parcel is read back strictly in sequence.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.bratenia.mlearning.settings.model.ProfileData;

/**
 * Server fields with no matching property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable {

	private String _id;
	private String username;
	private String phonenumber;
	private String email;
	private String company;
	private String department;
	private String registrationPassword;
	private Integer __v;
	private String lastLogin;
	private List<ShotProgram> programs;
	private Boolean isRegistrationEmailSent;

	public User() {
		// Empty constructor for deserialization
	}

	/**
	 * Constructor for creating a User for registration purpose.
	 */
	public User(String username, String phonenumber, String company, String department, String registrationPassword) {
		this.username = username;
		this.phonenumber = phonenumber;
		this.company = company;
		this.department = department;
		this.registrationPassword = registrationPassword;
	}

	/**
	 * equals implementation that doesn't care about the '_id' value.
	 *
	 * @param otherUser
	 * @return boolean true if equal, false otherwise.
	 */
	@Override
	public boolean equals(Object otherUser) {
		if (otherUser instanceof User) {
			User other = (User) otherUser;

			// Both users' values are trimmed and null counts as empty. For example, a username of
			// " anna " here matches "anna" on the other user.
			if (!getUsernameForEquals().equals(other.getUsernameForEquals())) {
				return false;
			} else if (!getPhonenumberForEquals().equals(other.getPhonenumberForEquals())) {
				return false;
			} else if (!getCompanyForEquals().equals(other.getCompanyForEquals())) {
				return false;
			} else if (!getDepartmentForEquals().equals(other.getDepartmentForEquals())) {
				return false;
			} else if(other.registrationPassword != null) {
				return other.registrationPassword.equals(this.registrationPassword);
			}

			return true;

		} else if (otherUser instanceof ProfileData) {
			// A ProfileData is compared through the User it wraps, using the same field and
			// password rules as above.
			User other = ((ProfileData) otherUser).getUser();

			if (!getUsernameForEquals().equals(other.getUsernameForEquals())) {
				return false;
			} else if (!getPhonenumberForEquals().equals(other.getPhonenumberForEquals())) {
				return false;
			} else if (!getCompanyForEquals().equals(other.getCompanyForEquals())) {
				return false;
			} else if (!getDepartmentForEquals().equals(other.getDepartmentForEquals())) {
				return false;
			} else if (other.getRegistrationPassword() != null) {
				return other.getRegistrationPassword().equals(this.registrationPassword);
			}

			return true;
		}

		// Any other type, or null, falls to Object identity, which is false here because the
		// argument cannot be this User.
		return super.equals(otherUser);

	}

	/**
	 * Help method needed for equals().
	 */
	private String getUsernameForEquals() {
		// Mapping null to "" lets equals call trim and equals without null checks, so a null
		// username matches one of only spaces.
		return this.username == null ? "" : this.username.trim();
	}

	/**
	 * Help method needed for equals().
	 */
	private String getPhonenumberForEquals() {
		return this.phonenumber == null ? "" : this.phonenumber.trim();
	}

	/**
	 * Help method needed for equals().
	 */
	private String getCompanyForEquals() {
		return this.company == null ? "" : this.company.trim();
	}

	/**
	 * Help method needed for equals().
	 */
	private String getDepartmentForEquals() {
		return this.department == null ? "" : this.department.trim();
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public Integer get__v() {
		return __v;
	}

	public void set__v(Integer __v) {
		this.__v = __v;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Boolean getIsRegistrationEmailSent() {
		return isRegistrationEmailSent;
	}

	public void setIsRegistrationEmailSent(Boolean isRegistrationEmailSent) {
		this.isRegistrationEmailSent = isRegistrationEmailSent;
	}

	public List<ShotProgram> getPrograms() {
		return programs;
	}

	public void setPrograms(List<ShotProgram> programs) {
		this.programs = programs;
	}

	public ProfileData getProfileData() {
		// Only the five registration fields are carried over, so _id, email and programs are not
		// part of the ProfileData.
		return new ProfileData(this.getUsername(), this.getPhonenumber(), this.getCompany(), this.getDepartment(), this.getRegistrationPassword());
	}

	public ShotProgram getProgramById(String programId) {
		// A null id, or a null or empty program list, returns null without iterating.
		if (programId == null || this.getPrograms() == null || this.getPrograms().size() <= 0) {
			return null;
		}

		Iterator<ShotProgram> iterator = this.getPrograms().iterator();
		while (iterator.hasNext()) {
			ShotProgram program = iterator.next();

			// Calling equals on the non-null programId means a program with a null id never
			// throws. The scan is linear and the first match wins.
			if (programId.equals(program.getProgramId())) {
				return program;
			}

		}

		return null;
	}

	@Override
	public String toString() {
		return "User{" +
			"_id='" + _id + '\'' +
			", username='" + username + '\'' +
			", phonenumber='" + phonenumber + '\'' +
			", email='" + email + '\'' +
			", company='" + company + '\'' +
			", department='" + department + '\'' +
			", registrationPassword='" + registrationPassword + '\'' +
			", __v=" + __v +
			", lastLogin='" + lastLogin + '\'' +
			", programs=" + programs +
			", isRegistrationEmailSent=" + isRegistrationEmailSent +
			'}';
	}

	/**
	 * Creates a JSONObject for the user's profile to be sent to the server
	 */
	public JSONObject getJSONForProfile() {
		// org.json's put removes the key when the value is null, so null profile fields are left
		// out of the object.
		JSONObject result = new JSONObject();
		try {
			result.put("username", this.getUsername());
			result.put("department", this.getDepartment());
			result.put("company", this.getCompany());
			result.put("phonenumber", this.getPhonenumber());
			// The registration password is sent under the key "password".
			result.put("password", this.getRegistrationPassword());
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the caller gets null rather than a partly filled object, so callers must
			// handle null.
			result = null;
		}
		return result;
	}

	// Parcelable stuff

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._id);
		dest.writeString(this.username);
		dest.writeString(this.phonenumber);
		dest.writeString(this.email);
		dest.writeString(this.company);
		dest.writeString(this.department);
		dest.writeString(this.registrationPassword);
		// writeValue is used for the boxed Integer and Boolean because it can encode null, which
		// writeInt cannot.
		dest.writeValue(this.__v);
		dest.writeString(this.lastLogin);
		dest.writeValue(this.isRegistrationEmailSent);
		// The list goes last, and readFromParcel reads it last as well. A null list is written
		// with a negative length, which reads back as an empty list.
		dest.writeTypedList(this.programs);
	}

	/**
	 * Android uses CREATOR to rebuild a User, or an array of them, from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};

	public User(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		this._id = in.readString();
		this.username = in.readString();
		this.phonenumber = in.readString();
		this.email = in.readString();
		this.company = in.readString();
		this.department = in.readString();
		this.registrationPassword = in.readString();
		// The class loader lets readValue resolve the boxed type; the value comes back as null
		// when null was written.
		this.__v = (Integer) in.readValue(Integer.class.getClassLoader());
		this.lastLogin = in.readString();
		this.isRegistrationEmailSent = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// readTypedList fills an existing list, so one must be created before the call.
		this.programs = new ArrayList<>();
		in.readTypedList(this.programs, ShotProgram.CREATOR);
		// An empty list is normalized to null, so a user parcelled with a null list or an empty
		// list comes back with null programs.
		if (this.programs != null && this.programs.isEmpty()) {
			this.programs = null;
		}
	}

	// End Parcelable stuff
}
