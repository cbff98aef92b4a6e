/*
 * Holds a company and its programs as read from JSON, ignoring unknown properties, and carries it
 * through an Android Parcel. getProgramById searches the program list linearly by id.
 * writeToParcel and readFromParcel must follow the same field order, and an empty program list is
 * stored as null after unparceling.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Company implements Parcelable {
    private String _id, name, logo;
    private Integer activePrograms, __v;
    private List<Program> programs;

    public Company() {
    }

    public Company(Parcel in) {
        readFromParcel(in);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getActivePrograms() {
        return activePrograms;
    }

    public void setActivePrograms(Integer activePrograms) {
        this.activePrograms = activePrograms;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the first program whose _id equals programId. It returns null when programId is
     * null, when the list is null or empty, or when nothing matches. For ids ["p1","p2"] and
     * programId "p2", the second program is returned.
     */
    public Program getProgramById(String programId) {
        if (programId != null && getPrograms() != null && getPrograms().size() > 0) {
            for (Program program : getPrograms()) {
                if (programId.equals(program.get_id())) {
                    return program;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Programs{" +
                "_id='" + _id + '\'' +
                ", name=" + name +
                ", activePrograms=" + activePrograms +
                ", __v=" + __v +
                ", programs='" + programs + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(_id);
        parcel.writeString(name);
        // activePrograms and __v are written with writeValue so that null Integers survive; the
        // matching reads cast back to Integer.
        parcel.writeValue(activePrograms);
        parcel.writeValue(__v);
        // logo comes after the two Integers here, and readFromParcel reads it at the same
        // position, so both sides must change together.
        parcel.writeString(logo);
        parcel.writeTypedList(programs);
    }

    private void readFromParcel(Parcel in) {
        _id = in.readString();
        name = in.readString();
        activePrograms = (Integer) in.readValue(Integer.class.getClassLoader());
        __v = (Integer) in.readValue(Integer.class.getClassLoader());
        logo = in.readString();
        // Programs are rebuilt through Program.CREATOR into a new list that is filled in place.
        programs = new ArrayList<>();
        in.readTypedList(programs, Program.CREATOR);
        // An empty result is stored as null, so after a round trip callers see null rather than an
        // empty list. getProgramById treats both the same way.
        if (programs != null && programs.isEmpty()) {
            programs = null;
        }
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
