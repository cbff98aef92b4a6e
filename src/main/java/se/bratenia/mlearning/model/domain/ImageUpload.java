/*
 * A data holder filled from JSON through the no-argument constructor and setters, and passed
 * between screens as a Parcelable. The parcel constructor and writeToParcel must keep the same
 * field order: name, comment, thumbnail, height, width. A parcel carries values by position only.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A file uploaded as an answer: its key on S3, the learner's comment, the key of a video's
 * thumbnail and the image size.
 * Properties the JSON carries but this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageUpload implements Parcelable {
    private String name;
    private String comment;
    private String thumbnail;
    /**
     * Boxed, so an absent size stays null through JSON and parcel alike; the getters return null
     * as it is.
     */
    private Integer height;
    private Integer width;

    public ImageUpload(){

    }

    public ImageUpload(final Parcel parcel) {
        name = parcel.readString();
        comment = parcel.readString();
        thumbnail = parcel.readString();
        // readValue paired with writeValue carries null, which a plain int could not. The class
        // loader is what lets the boxed Integer be read back.
        height = (Integer) parcel.readValue(Integer.class.getClassLoader());
        width = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order mirrors the parcel constructor exactly, so a new field must be added at the
        // same place in both.
        parcel.writeString(name);
        parcel.writeString(comment);
        parcel.writeString(thumbnail);
        parcel.writeValue(height);
        parcel.writeValue(width);
    }

    public static final Creator<ImageUpload> CREATOR = new Creator<ImageUpload>() {
        public ImageUpload createFromParcel(Parcel parcel) {
            return new ImageUpload(parcel);
        }
        public ImageUpload[] newArray(int x) {
            return new ImageUpload[x];
        }
    };
}
