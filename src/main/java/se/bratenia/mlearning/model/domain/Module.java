/*
 * Jackson-mapped record for one module: ids, type, ordering, progress and score counters, plus
 * nested data and remaining-time objects. Unknown JSON properties are ignored instead of failing
 * the mapping. The class is Parcelable, so it can pass between Android components. writeToParcel
 * and readFromParcel must list fields in the same order, and CREATOR rebuilds instances through
 * the parcel constructor. Equality and hashing use only _id, so a HashSet like the one given to
 * MLDataObject.setModules treats two modules with the same _id as one.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Module implements Parcelable {
    /**
     * _id alone decides equals and hashCode. MLDataObject.setModules matches moduleId against a
     * feature's _id.
     */
    private String _id;
    private String moduleId;
    /**
     * Counters and flags are boxed, so an absent JSON value stays null. The parcel code uses
     * writeValue and readValue, which carry that null through.
     */
    private Integer type, __v, timelinePct, sortOrder;
    private String parentId;
    private ModuleData data;
    private Boolean isCompleted;
    private Integer totalScore, scoreEarned, answersCount, questionsCount;
    private RemainingTime remainingTime;
    private Integer newItemsCount;
    private Boolean isStarted;

    /**
     * No-argument constructor, so Jackson can create the object before setting its fields.
     */
    public Module(){

    }

    /**
     * CREATOR calls this to rebuild a module from a parcel written by writeToParcel.
     */
    public Module(final Parcel parcel) {
        readFromParcel(parcel);
    }


    /**
     * @return
     * The _id
     */
    public String get_id() {
        return _id;
    }

    /**
     *
     * @param _id
     * The _id
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     *
     * @return
     * The moduleId
     */
    public String getModuleId() {
        return moduleId;
    }

    /**
     *
     * @param moduleId
     * The moduleId
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     *
     * @return
     * The type
     */
    public Integer getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The __v
     */
    public Integer get__v() {
        return __v;
    }

    /**
     *
     * @param __v
     * The __v
     */
    public void set__v(Integer __v) {
        this.__v = __v;
    }

    /**
     *
     * @return
     * The timelinePct
     */
    public Integer getTimelinePct() {
        return timelinePct;
    }

    /**
     *
     * @param timelinePct
     * The timelinePct
     */
    public void setTimelinePct(Integer timelinePct) {
        this.timelinePct = timelinePct;
    }

    /**
     *
     * @return
     * The sortOrder
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     *
     * @param sortOrder
     * The sortOrder
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     *
     * @return
     * The data
     */
    public ModuleData getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(ModuleData data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     *
     * @param parentId
     * The parentId
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     *
     * @return
     * The isCompleted
     */

    public Boolean getIsCompleted() {
        return isCompleted;
    }


    /**
     *
     * @param isCompleted
     * The isCompleted
     */

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     *
     * @return
     * The totalScore
     */

    public Integer getTotalScore() {
        return totalScore;
    }

    /**
     *
     * @param totalScore
     * The totalScore
     */

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    /**
     *
     * @return
     * The scoreEarned
     */

    public Integer getScoreEarned() {
        return scoreEarned;
    }

    /**
     *
     * @param scoreEarned
     * The scoreEarned
     */

    public void setScoreEarned(Integer scoreEarned) {
        this.scoreEarned = scoreEarned;
    }

    /**
     * @return
     * The answersCount
     */

    public Integer getAnswersCount() {
        return answersCount;
    }

    /**
     *
     * @param answersCount
     * The answersCount
     */

    public void setAnswersCount(Integer answersCount) {
        this.answersCount = answersCount;
    }

    /**
     *
     * @return
     * The questionsCount
     */

    public Integer getQuestionsCount() {
        return questionsCount;
    }

    /**
     *
     * @param questionsCount
     * The questionsCount
     */

    public void setQuestionsCount(Integer questionsCount) {
        this.questionsCount = questionsCount;
    }

    /**
     *
     * @return
     * The remainingTime
     */

    public RemainingTime getRemainingTime() {
        return remainingTime;
    }


    /**
     *
     * @param remainingTime
     * The remainingTime
     */

    public void setRemainingTime(RemainingTime remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     *
     * @return
     * The newItemsCount
     */

    public Integer getNewItemsCount() {
        return newItemsCount;
    }

    /**
     *
     * @param newItemsCount
     * The newItemsCount
     */

    public void setNewItemsCount(Integer newItemsCount) {
        this.newItemsCount = newItemsCount;
    }


    /**
     *
     * @return
     * The isStarted
     */

    public Boolean getIsStarted() {
        return isStarted;
    }


    /**
     *
     * @param isStarted
     * The isStarted
     */

    public void setIsStarted(Boolean isStarted) {
        this.isStarted = isStarted;
    }


    /**
     * Two modules are equal when their classes match and their _id values are equal; all other
     * fields, including progress, are ignored. Example: two instances with _id "a" but different
     * scoreEarned are equal, so adding the second to a HashSet that already holds the first leaves
     * the first in place. _id is dereferenced here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Module module = (Module) o;
        return _id.equals(module._id);
    }

    /**
     * Hashes the same _id that equals compares, which keeps the two consistent. _id is
     * dereferenced, so it must be set before a module is put into a hash-based collection.
     */
    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    /**
     * Lists every field; data and remainingTime appear through their own toString.
     */
    @Override
    public String toString() {
        return "Module{" +
                "_id='" + _id + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", type=" + type +
                ", __v=" + __v +
                ", timelinePct=" + timelinePct +
                ", sortOrder=" + sortOrder +
                ", parentId='" + parentId + '\'' +
                ", data=" + data +
                ", isCompleted=" + isCompleted +
                ", totalScore=" + totalScore +
                ", scoreEarned=" + scoreEarned +
                ", answersCount=" + answersCount +
                ", questionsCount=" + questionsCount +
                ", remainingTime=" + remainingTime +
                ", newItemsCount=" + newItemsCount +
                ", isStarted=" + isStarted +
                '}';
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout. The three strings come first, then the boxed numbers
     * and flags through writeValue, which tags each value's type so null survives. The two nested
     * objects go through writeParcelable with the same flags. A new field must be added at the
     * same position in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_id);
        parcel.writeString(moduleId);
        parcel.writeString(parentId);
        parcel.writeValue(type);
        parcel.writeValue(__v);
        parcel.writeValue(timelinePct);
        parcel.writeValue(sortOrder);
        parcel.writeParcelable(data, i);
        parcel.writeValue(isCompleted);
        parcel.writeValue(totalScore);
        parcel.writeValue(scoreEarned);
        parcel.writeValue(answersCount);
        parcel.writeValue(questionsCount);
        parcel.writeParcelable(remainingTime, i);
        parcel.writeValue(newItemsCount);
        parcel.writeValue(isStarted);
    }

    /**
     * Mirrors writeToParcel step for step. Reading out of order would pair values with the wrong
     * fields or misread the type tags. The class loaders given to readParcelable let the nested
     * ModuleData and RemainingTime classes be found.
     */
    private void readFromParcel(Parcel parcel) {
        _id = parcel.readString();
        moduleId = parcel.readString();
        parentId = parcel.readString();
        type = (Integer) parcel.readValue(Integer.class.getClassLoader());
        __v = (Integer) parcel.readValue(Integer.class.getClassLoader());
        timelinePct = (Integer) parcel.readValue(Integer.class.getClassLoader());
        sortOrder = (Integer) parcel.readValue(Integer.class.getClassLoader());
        data = parcel.readParcelable(ModuleData.class.getClassLoader());
        isCompleted = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        totalScore = (Integer) parcel.readValue(Integer.class.getClassLoader());
        scoreEarned = (Integer) parcel.readValue(Integer.class.getClassLoader());
        answersCount = (Integer) parcel.readValue(Integer.class.getClassLoader());
        questionsCount = (Integer) parcel.readValue(Integer.class.getClassLoader());
        remainingTime = parcel.readParcelable(RemainingTime.class.getClassLoader());
        newItemsCount = (Integer) parcel.readValue(Integer.class.getClassLoader());
        isStarted = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to unparcel modules; newArray supplies
     * typed arrays of the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        public Module createFromParcel(Parcel parcel) {
            return new Module(parcel);
        }
        public Module[] newArray(int x) {
            return new Module[x];
        }
    };
}
