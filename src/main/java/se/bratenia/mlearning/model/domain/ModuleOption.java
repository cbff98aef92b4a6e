/*
 * Holds one answer option of a module item, mapped from JSON by Jackson and passed between Android
 * components as a Parcelable. Unknown JSON properties are ignored. writeToParcel and
 * readFromParcel move eight fields in one shared order. The parent Module link is set separately
 * through setParent and is neither parcelled nor printed.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Class of Module Options
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleOption implements Parcelable {
    /**
     * Jackson derives the property names _id and __v from the get_id/set_id and get__v/set__v
     * accessors, so renaming those accessors changes the JSON keys they bind to.
     */
    private String _id;
    private String moduleId;
    private Integer sortOrder;
    private Integer __v;
    private String moduleItemId;
    private Boolean isCorrect;
    private String name;
    private Integer score;
    /**
     * This field is not written to the parcel, so a copy rebuilt through CREATOR has a null parent
     * until setParent is called.
     */
    private Module parent;

    public ModuleOption(){
        // THIS NEEDS TO BE HERE FOR JACKSON JSON TO WORK
    }

    public ModuleOption(Parcel in) {
        readFromParcel(in);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer get__v() {
        return __v;
    }

    public void set__v(Integer __v) {
        this.__v = __v;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Boolean correct) {
        isCorrect = correct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "ModuleOption{" +
                "_id='" + _id + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", sortOrder=" + sortOrder +
                ", __v=" + __v +
                ", moduleItemId='" + moduleItemId + '\'' +
                ", isCorrect=" + isCorrect +
                ", name='" + name + '\'' +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // __v is written before sortOrder; readFromParcel reads them in the same order, and
        // swapping just one side would put each value into the other field.
        parcel.writeString(_id);
        parcel.writeString(moduleId);
        parcel.writeValue(__v);
        parcel.writeValue(sortOrder);
        parcel.writeString(moduleItemId);
        parcel.writeValue(isCorrect);
        parcel.writeString(name);
        parcel.writeValue(score);
    }

    /**
     * Reads the eight values in the exact sequence of writeToParcel; parent is left untouched.
     */
    private void readFromParcel(Parcel in) {
        this._id = in.readString();
        this.moduleId = in.readString();
        this.__v = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.moduleItemId = in.readString();
        this.isCorrect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild ModuleOption instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ModuleOption createFromParcel(Parcel in) {
            return new ModuleOption(in);
        }

        public ModuleOption[] newArray(int size) {
            return new ModuleOption[size];
        }
    };

    public void setParent(Module parent) {
        this.parent = parent;
    }

    public Module getParent() {
        return parent;
    }
}
