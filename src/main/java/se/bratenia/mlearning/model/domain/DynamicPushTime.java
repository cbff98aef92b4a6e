package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The program's dynamic push time. The app reads none of its properties, so all are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicPushTime implements Parcelable {

    public DynamicPushTime(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    public static final Creator<DynamicPushTime> CREATOR = new Creator<DynamicPushTime>() {
        public DynamicPushTime createFromParcel(Parcel parcel) {
            return new DynamicPushTime();
        }
        public DynamicPushTime[] newArray(int x) {
            return new DynamicPushTime[x];
        }
    };
}
