/*
 * An image description filled from JSON and carried between screens as a Parcelable. The writer
 * and the reader keep the same order: name, width, height. Sizes stay boxed and nullable inside,
 * but the getters always return a number.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One image of a slider: its key on the image server and its size in pixels.
 * Properties the JSON carries but this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderObject implements Parcelable {
    private String name;
    private Integer width;
    private Integer height;

    public SliderObject(){

    }

    public SliderObject(final Parcel parcel) {
        name = parcel.readString();
        width = (Integer) parcel.readValue(Integer.class.getClassLoader());
        height = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public Integer getWidth() {
        // An absent width or height reads as 0, for example when JSON is sent without sizes. The
        // null itself is kept for the parcel.
        return width == null ? 0 : width;
    }

    public Integer getHeight() {
        return height == null ? 0 : height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeValue(width);
        parcel.writeValue(height);
    }

    public static final Creator<SliderObject> CREATOR = new Creator<SliderObject>() {
        public SliderObject createFromParcel(Parcel parcel) {
            return new SliderObject(parcel);
        }
        public SliderObject[] newArray(int x) {
            return new SliderObject[x];
        }
    };
}
