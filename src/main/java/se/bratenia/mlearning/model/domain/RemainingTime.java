/*
 * Holds three Integer values that Jackson reads from JSON, ignoring unknown keys, and that move
 * between Android components as a Parcelable. writeToParcel and readFromParcel share one field
 * order, and writeValue/readValue keep null values null.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemainingTime implements Parcelable {
    private Integer remainingTimePct;
    private Integer remainingTime;
    private Integer remainingTimeMinutes;

    public RemainingTime() {
    }

    public RemainingTime(Parcel in) {
        readFromParcel( in );
    }

    public Integer getRemainingTimePct() {
        return remainingTimePct;
    }

    public void setRemainingTimePct(Integer remainingTimePct) {
        this.remainingTimePct = remainingTimePct;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }

    public Integer getRemainingTimeMinutes() {
        return remainingTimeMinutes;
    }

    public void setRemainingTimeMinutes(Integer remainingTimeMinutes) {
        this.remainingTimeMinutes = remainingTimeMinutes;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

    @Override
    public String toString() {
        // remainingTimeMinutes is not included in the text.
        return "RemainingTime{" +
                "remainingTimePct=" + remainingTimePct +
                ", remainingTime=" + remainingTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The values are written in declaration order, and readFromParcel must read them in that
        // order because a parcel carries no field names.
        parcel.writeValue( remainingTimePct );
        parcel.writeValue( remainingTime );
        parcel.writeValue( remainingTimeMinutes );
    }

    private void readFromParcel(Parcel in){
        // Each value comes back as the boxed Integer or null that was written.
        this.remainingTimePct = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.remainingTime = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.remainingTimeMinutes = (Integer) in.readValue( Integer.class.getClassLoader() );
    }

    /**
     * Android uses this to rebuild instances; createFromParcel delegates to the parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public RemainingTime createFromParcel(Parcel in) {
            return new RemainingTime( in );
        }

        public RemainingTime[] newArray(int size) {
            return new RemainingTime[size];
        }
    };
}
