/*
 * Holds progress statistics for one training module, mapped from JSON by Jackson and carried
 * across Android components as a Parcelable. The statistics cover completion and start flags,
 * scores, answer and question counts, a new-item count and the remaining time. The score and count
 * getters return 0 when a value is missing, while the flags come back raw except through the
 * null-safe isStarted(). The nested RemainingTime is parcelled as a Parcelable of its own in the
 * middle of the scalar fields, so the write and read orders must stay in step around it.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Class for stats on a module
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModulesStats implements Parcelable {
    private Boolean isCompleted;
    private Integer totalScore;
    private Integer scoreEarned;
    private Integer answersCount;
    private Integer questionsCount;
    private RemainingTime remainingTime;
    private String trainingModuleId;
    private String trainingModuleName;
    private Integer newItemsCount;
    private Boolean isStarted;

    public ModulesStats() {
        // THIS NEEDS TO BE HERE FOR JACKSON JSON TO WORK
    }

    public ModulesStats(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Unlike the counts, this getter has no default, so a missing isCompleted comes back as null.
     */
    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean completed) {
        isCompleted = completed;
    }

    public Integer getTotalScore() {
        // A missing total reads as 0. A stats object parsed from JSON with no score fields
        // therefore reports 0 earned out of 0 total.
        return totalScore == null ? 0 : totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getScoreEarned() {
        return scoreEarned == null ? 0 : scoreEarned;
    }

    public void setScoreEarned(Integer scoreEarned) {
        this.scoreEarned = scoreEarned;
    }

    public Integer getAnswersCount() {
        // Null reads as 0, the same as getQuestionsCount, so a module with no data reports 0
        // answers out of 0 questions.
        return answersCount == null ? 0 : answersCount;
    }

    public void setAnswersCount(Integer answersCount) {
        this.answersCount = answersCount;
    }

    public Integer getQuestionsCount() {
        return questionsCount == null ? 0 : questionsCount;
    }

    public void setQuestionsCount(Integer questionsCount) {
        this.questionsCount = questionsCount;
    }

    /**
     * Returned as stored, and null when neither the JSON nor the parcel supplied a value.
     */
    public RemainingTime getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(RemainingTime remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getTrainingModuleId() {
        return trainingModuleId;
    }

    public void setTrainingModuleId(String trainingModuleId) {
        this.trainingModuleId = trainingModuleId;
    }

    public String getTrainingModuleName() {
        return trainingModuleName;
    }

    public void setTrainingModuleName(String trainingModuleName) {
        this.trainingModuleName = trainingModuleName;
    }

    public Integer getNewItemsCount() {
        return newItemsCount == null ? 0 : newItemsCount;
    }

    public void setNewItemsCount(Integer newItemsCount) {
        this.newItemsCount = newItemsCount;
    }

    public Boolean getIsStarted() {
        // Gives the raw Boolean and can return null; isStarted() below gives a primitive answer.
        return isStarted;
    }

    public void setIsStarted(Boolean started) {
        isStarted = started;
    }

    public boolean isStarted() {
        // Null-safe primitive view of the flag: when isStarted is missing, getIsStarted() returns
        // null but this method returns false.
        return isStarted != null && isStarted;
    }

    @Override
    public String toString() {
        return "ModulesStats{" +
                "isCompleted=" + isCompleted +
                ", totalScore=" + totalScore +
                ", scoreEarned=" + scoreEarned +
                ", answersCount=" + answersCount +
                ", questionsCount=" + questionsCount +
                ", remainingTime=" + remainingTime +
                ", trainingModuleId='" + trainingModuleId + '\'' +
                ", trainingModuleName='" + trainingModuleName + '\'' +
                ", newItemsCount=" + newItemsCount +
                ", isStarted=" + isStarted +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Every boxed value goes through writeValue so that nulls survive, and readFromParcel must
        // mirror this exact order.
        parcel.writeValue(isCompleted);
        parcel.writeValue(totalScore);
        parcel.writeValue(scoreEarned);
        parcel.writeValue(answersCount);
        parcel.writeValue(questionsCount);

        // writeParcelable writes the class name before the object's own data and also accepts a
        // null remainingTime.
        parcel.writeParcelable(remainingTime, flags);

        parcel.writeString(trainingModuleId);
        parcel.writeString(trainingModuleName);
        parcel.writeValue(newItemsCount);
        parcel.writeValue(isStarted);
    }

    private void readFromParcel(Parcel in) {
        isCompleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalScore = (Integer) in.readValue(Integer.class.getClassLoader());
        scoreEarned = (Integer) in.readValue(Integer.class.getClassLoader());
        answersCount = (Integer) in.readValue(Integer.class.getClassLoader());
        questionsCount = (Integer) in.readValue(Integer.class.getClassLoader());

        // The class loader lets readParcelable find RemainingTime's creator. This read must stay
        // between questionsCount and trainingModuleId to mirror writeToParcel.
        remainingTime = in.readParcelable(RemainingTime.class.getClassLoader());

        trainingModuleId = in.readString();
        trainingModuleName = in.readString();
        newItemsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        isStarted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding ModulesStats from a Parcel;
     * newArray sizes typed arrays of this class.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ModulesStats createFromParcel(Parcel in) {
            return new ModulesStats(in);
        }

        public ModulesStats[] newArray(int size) {
            return new ModulesStats[size];
        }
    };
}
