/*
 * Holds one answer to a module item and builds the JSON body that is sent when an answer is set.
 * It also packs the answer into an Android Parcel and reads it back. getJSONForSetAnswer,
 * getAllPath and getAllComments each read the same imageUpload list, so index i in both arrays
 * refers to the same upload. writeToParcel and readFromParcel must keep the same field order,
 * because Parcel reads are positional.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server answer to one module item, optionally tied to one of its options, with attached image
 * uploads. Equality is decided by _id alone; an answer without an _id equals only itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true) public class Answer implements Parcelable {
    private String _id, value, moduleItemId, moduleItemOptionId;
    private Integer type;
    private List<ImageUpload> imageUpload;

    public Answer() {
    }

    /**
     * Sets only the item and option ids. Value, type and uploads stay null until set, so
     * getJSONForSetAnswer then sends just moduleItemId and, if non-null, moduleItemOptionId.
     */
    public Answer(String moduleItemId, String moduleItemOptionId) {
        this.moduleItemId = moduleItemId;
        this.moduleItemOptionId = moduleItemOptionId;
    }

    public Answer(Parcel in) {
        readFromParcel(in);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public void setType(Integer type) {this.type = type;}

    public Integer getType()
    { return type;}

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public String getModuleItemOptionId() {
        return moduleItemOptionId;
    }

    public void setModuleItemOptionId(String moduleItemOptionId) {
        this.moduleItemOptionId = moduleItemOptionId;
    }

    public List<ImageUpload> getImageUpload() {
        return imageUpload;
    }

    /**
     * Returns each upload's name in list order, or an empty array when imageUpload is null, so
     * callers can loop without a null check. For two uploads named "a.jpg" and "b.jpg" the result
     * is {"a.jpg", "b.jpg"}.
     */
    public String[] getAllPath() {
        String[] paths;
        if (imageUpload == null) {
            paths = new String[0];
        } else {
            paths = new String[imageUpload.size()];
            for (int i = 0; i < imageUpload.size(); i++) {
                paths[i] = imageUpload.get(i).getName();
            }
        }
        return paths;
    }

    /**
     * Parallel to getAllPath: comments[i] belongs to the upload whose name is paths[i], and an
     * entry is null when that upload has no comment.
     */
    public String[] getAllComments() {
        String[] comments;
        if (imageUpload == null) {
            comments = new String[0];
        } else {
            comments = new String[imageUpload.size()];
            for (int i = 0; i < imageUpload.size(); i++) {
                comments[i] = imageUpload.get(i).getComment();
            }
        }
        return comments;
    }

    public void setImageUpload(List<ImageUpload> imageUpload) {
        this.imageUpload = imageUpload;
    }

    @Override public String toString() {
        return "Answer{" + "_id='" + _id + '\'' + ", value='" + value + '\'' + ", moduleItemId='" + moduleItemId
            + '\'' + ", moduleItemOptionId='" + moduleItemOptionId + '\''+ ", imageUpload='" + imageUpload + '\'' + '}';
    }

    /**
     * moduleItemId is always put, and value, type and moduleItemOptionId are added only when
     * non-null. For moduleItemId "m1", value "yes" and nothing else set, the result is
     * {"moduleItemId":"m1","value":"yes"}. If any put throws JSONException, the caller gets null
     * instead of a partial object, so callers must check for null.
     */
    public JSONObject getJSONForSetAnswer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleItemId", getModuleItemId());
            if (getValue() != null) {
                jsonObject.put("value", getValue());
            }
            if(getType() != null){
                jsonObject.put("type",getType());
            }
            if (getModuleItemOptionId() != null) {
                jsonObject.put("moduleItemOptionId", getModuleItemOptionId());
            }

            // The array is attached only when imageUpload is non-null. A null list therefore omits
            // the "imageUpload" key, while an empty list sends "imageUpload":[].
            JSONArray imageUploadJson= new JSONArray();
            if(imageUpload != null){
                for (int i = 0; i < imageUpload.size(); i++) {
                    JSONObject jsonUploadObject = new JSONObject();
                    jsonUploadObject.put("name", imageUpload.get(i).getName());
                    // height, width, comment and thumbnail are each optional per upload; only
                    // "name" is always written.
                    if(imageUpload.get(i).getHeight() != null){
                        jsonUploadObject.put("height", imageUpload.get(i).getHeight());
                    }
                    if(imageUpload.get(i).getWidth() != null){
                        jsonUploadObject.put("width", imageUpload.get(i).getWidth());
                    }
                    if(imageUpload.get(i).getComment() != null){
                        jsonUploadObject.put("comment", imageUpload.get(i).getComment());
                    }
                    if(imageUpload.get(i).getThumbnail() != null){
                        jsonUploadObject.put("thumbnail", imageUpload.get(i).getThumbnail());
                    }
                    imageUploadJson.put(jsonUploadObject);
                }
                if (getImageUpload() != null) {
                    jsonObject.put("imageUpload", imageUploadJson);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match readFromParcel exactly; inserting or reordering a write
        // shifts every later read.
        parcel.writeString(_id);
        parcel.writeString(value);
        parcel.writeString(moduleItemId);
        parcel.writeString(moduleItemOptionId);
        // writeValue is used rather than an int write so that a null type survives the round trip.
        parcel.writeValue(type);
        parcel.writeTypedList(imageUpload);
    }

    private void readFromParcel(Parcel in) {
        _id = in.readString();
        value = in.readString();
        moduleItemId = in.readString();
        moduleItemOptionId = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is filled from the parcel, so an unparceled answer holds a list object for
        // imageUpload rather than null.
        imageUpload = new ArrayList<ImageUpload>();
        in.readTypedList(imageUpload, ImageUpload.CREATOR);
    }

    /**
     * Rebuilds answers from a parcel. Feature.readFromParcel relies on it for its answers list.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override public boolean equals(final Object o) {
        return this == o || (o instanceof Answer && get_id() != null && get_id().equals(((Answer) o).get_id()));
    }

    /**
     * Hashes only _id and gives 0 when _id is null, which stays consistent with equals, since
     * answers without an id equal only themselves.
     */
    @Override public int hashCode() {
        return get_id() == null ? 0 : get_id().hashCode();
    }
}
