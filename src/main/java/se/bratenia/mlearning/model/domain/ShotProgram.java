/*
 * Holds a reduced program record: an id, a start date, a program id, two flags and the
 * training-module list. Jackson reads it from JSON with unknown keys ignored, and it moves between
 * Android components as a Parcelable. Unlike Program, it has a programId, and getTrainingModules
 * returns the stored list with no role check. writeToParcel and readFromParcel share one field
 * order.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShotProgram implements Parcelable{
    private String _id;
    private String startDate;
    private String programId;
    private Boolean isWelcomeScreenViewed;
    private Boolean trainingModulesSelected;
    private List<String> trainingModules;

    public ShotProgram() {

    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    public ShotProgram(Parcel in) {
        readFromParcel( in );
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Boolean getIsWelcomeScreenViewed() {
        return isWelcomeScreenViewed;
    }

    public void setIsWelcomeScreenViewed(Boolean isWelcomeScreenViewed) {
        this.isWelcomeScreenViewed = isWelcomeScreenViewed;
    }

    public Boolean getTrainingModulesSelected() {
        return trainingModulesSelected;
    }

    public void setTrainingModulesSelected(Boolean trainingModulesSelected) {
        this.trainingModulesSelected = trainingModulesSelected;
    }

    public List<String> getTrainingModules() {
        return trainingModules;
    }

    public void setTrainingModules(List<String> trainingModules) {
        this.trainingModules = trainingModules;
    }

    @Override
    public String toString() {
        // Labels itself CProgram, and quotes the flag and list values but not the start date or
        // program id.
        return "CProgram{" +
                "_id='" + _id + '\'' +
                ", startDate=" + startDate +
                ", programId=" + programId +
                ", isWelcomeScreenViewed='" + isWelcomeScreenViewed + '\'' +
                ", trainingModulesSelected='" + trainingModulesSelected + '\'' +
                ", trainingModules='" + trainingModules + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Strings go through writeString and flags through writeValue, both of which keep nulls;
        // readFromParcel reads them back in this exact order.
        parcel.writeString( _id );
        parcel.writeString( startDate );
        parcel.writeString( programId );
        parcel.writeValue( isWelcomeScreenViewed );
        parcel.writeValue( trainingModulesSelected );
        parcel.writeStringList( trainingModules );
    }

    private void readFromParcel(Parcel in){
        this._id = in.readString();
        this.startDate = in.readString();
        this.programId = in.readString();
        this.isWelcomeScreenViewed = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        this.trainingModulesSelected = (Boolean) in.readValue( Boolean.class.getClassLoader() );
        // A fresh list is made because readStringList fills an existing list. If the result is
        // empty, it is stored as null, so an empty list written here arrives as null, as in
        // Program.
        this.trainingModules = new ArrayList<String>();
        in.readStringList( trainingModules );
        if ( trainingModules != null && trainingModules.isEmpty() ){
            trainingModules = null;
        }
    }

    /**
     * Android uses this to rebuild instances; newArray only allocates the typed array.
     */
    public static final Creator CREATOR = new Creator() {
        public ShotProgram createFromParcel(Parcel in) {
            return new ShotProgram( in );
        }

        public ShotProgram[] newArray(int size) {
            return new ShotProgram[size];
        }
    };
}
