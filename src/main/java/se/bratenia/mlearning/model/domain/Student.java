/*
 * An author record of two strings, filled from JSON and passed as a Parcelable. The reader and the
 * writer both use email, then username. Changing the order on one side only would swap the two
 * values without any error.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The author of a comment.
 * Properties the JSON carries but this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Student implements Parcelable {
    private String email;
    private String username;

    public Student(){

    }

    public Student(final Parcel parcel) {
        email = parcel.readString();
        username = parcel.readString();
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null strings survive the round trip, since writeString and readString both carry null.
        parcel.writeString(email);
        parcel.writeString(username);
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        public Student createFromParcel(Parcel parcel) {
            return new Student(parcel);
        }
        public Student[] newArray(int x) {
            return new Student[x];
        }
    };
}
