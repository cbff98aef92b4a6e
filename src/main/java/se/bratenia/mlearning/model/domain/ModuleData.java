/*
 * Holds the content and progress settings of one module item, filled by Jackson from JSON and
 * passed between Android components as a Parcelable. Jackson builds it through the no-argument
 * constructor and the setters, and unknown JSON properties are skipped instead of failing the
 * parse. Several getters turn a missing value into a default (an empty url, zero for the score and
 * timeline values, false for some flags), while the fields and toString keep the raw null. A
 * Parcel carries no field names, so writeToParcel and readFromParcel must handle the fields in the
 * same order and with matching write and read calls; the Parcel constructor and CREATOR rebuild an
 * instance from that stream.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DO NOT RENAME METHODS, ESPECIALLY GETTERS FROM NAME GET_NAME TO GETNAME BECAUSE OF JACKSON MAPPING
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleData implements Parcelable {


    /**
     * Returning 0 declares that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() { return 0; }
    /**
     * All number and flag fields are boxed, so each stays null when the JSON leaves it out; the
     * parcel code uses writeValue for them because a primitive write could not carry that null.
     */
    private Integer startOffsetHours;
    private Integer startOffsetMinutes;
    private String text;
    private String key;
    private String url;
    private String videoId;
    private String textCorrect;
    private Integer step;
    private Integer max;
    private Integer min;
    private Integer numCorrect;
    private Integer imageCount;
    private Integer score;
    private Integer timelinePct;
    private Integer timeline;
    /**
     * Jackson pairs getIsAnswered and setIsAnswered to the JSON property isAnswered, so these
     * is-prefixed fields keep the same names as the JSON keys.
     */
    private Boolean isAnswered;
    private Boolean isViewed;
    private Boolean pushReminder;
    private Boolean pushWhenNew;
    private Boolean commentsPublicBeforeModeration;
    private String pushWhenNewText;
    private Integer pushReminderTimeout;
    private Integer pushReminderTimeoutMinutes;
    private String pushReminderText;
    private Boolean childOfPrevious;
    private Boolean isAllQuestionsHaveCorrectAnswer;
    private Boolean isCorrect;
    private Boolean isChecked;
    private Boolean isButtonActive;
    /**
     * Array of SliderObject entries, written with writeTypedArray and rebuilt through
     * SliderObject.CREATOR.
     */
    private SliderObject[] keys;

    /**
     * Jackson calls this constructor first and then the setter for each JSON property it
     * recognises.
     */
    public ModuleData() {
        // THIS NEEDS TO BE HERE FOR JACKSON JSON TO WORK
    }

    /**
     * Used by CREATOR to fill every field from the parcel, in the order writeToParcel produced
     * them.
     */
    public ModuleData(Parcel in) {
        readFromParcel(in);
    }

    public Integer getStartOffsetHours() {
        return startOffsetHours;
    }

    public void setStartOffsetHours(Integer startOffsetHours) {
        this.startOffsetHours = startOffsetHours;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public SliderObject[] getKeys() {
        return keys;
    }


    public String getUrl() {
        // A missing url comes back as an empty string, so callers can test isEmpty() without a
        // null check, while toString still prints url='null'.
        return url == null ? "" : url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId){ this.videoId = videoId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }

    public Boolean getIsButtonActive() {
        return isButtonActive;
    }

    public void setIsButtonActive(Boolean buttonActive) {
        this.isButtonActive = buttonActive;
    }

    public String getTextCorrect() {
        return textCorrect;
    }

    public void setTextCorrect(String textCorrect) {
        this.textCorrect = textCorrect;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getNumCorrect() {
        return numCorrect;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public void setNumCorrect(Integer numCorrect) {
        this.numCorrect = numCorrect;
    }

    public void setStartOffsetMinutes(Integer startOffsetMinutes) {
        this.startOffsetMinutes = startOffsetMinutes;
    }

    public Integer getStartOffsetMinutes() {
        return startOffsetMinutes;

    }

    public Integer getPushReminderTimeoutMinutes() {
        return pushReminderTimeoutMinutes;
    }

    public void setPushReminderTimeoutMinutes(Integer pushReminderTimeoutMinutes) {
        this.pushReminderTimeoutMinutes = pushReminderTimeoutMinutes;
    }

    public Integer getScore() {
        // Null reads as 0: for JSON without a score, getScore() returns 0 while toString shows
        // score=null.
        return score == null ? 0 : score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getTimelinePct() {
        // Same null-to-0 default as getScore, so an absent percentage reads as 0.
        return timelinePct == null ? 0 : timelinePct;
    }

    public void setTimelinePct(Integer timelinePct) {
        this.timelinePct = timelinePct;
    }

    public Integer getTimeline() {
        return timeline == null ? 0 : timeline;
    }

    public void setTimeline(Integer timeline) {
        this.timeline = timeline;
    }

    /**
     * An absent value reads as false. Callers can therefore unbox the result, which they cannot do
     * with getPushReminder or getIsChecked.
     */
    public Boolean getIsAnswered() {
        return isAnswered == null ? false : isAnswered;
    }

    public void setIsAnswered(Boolean answered) {
        isAnswered = answered;
    }

    public Boolean getIsViewed() {
        return isViewed == null ? false : isViewed;
    }

    public void setIsViewed(Boolean viewed) {
        isViewed = viewed;
    }

    public Boolean getPushReminder() {
        // No default here: a flag missing from the JSON comes back as null, and unboxing it
        // directly would throw a NullPointerException.
        return pushReminder;
    }

    public void setPushReminder(Boolean pushReminder) {
        this.pushReminder = pushReminder;
    }

    public Boolean getPushWhenNew() {
        return pushWhenNew;
    }

    public void setPushWhenNew(Boolean pushWhenNew) {
        this.pushWhenNew = pushWhenNew;
    }

    public String getPushWhenNewText() {
        return pushWhenNewText;
    }

    public void setPushWhenNewText(String pushWhenNewText) {
        this.pushWhenNewText = pushWhenNewText;
    }

    public Integer getPushReminderTimeout() {
        return pushReminderTimeout;
    }

    public void setPushReminderTimeout(Integer pushReminderTimeout) {
        this.pushReminderTimeout = pushReminderTimeout;
    }

    public String getPushReminderText() {
        return pushReminderText;
    }

    public void setPushReminderText(String pushReminderText) {
        this.pushReminderText = pushReminderText;
    }

    public Boolean getChildOfPrevious() {
        // Null reads as false, so an item without this flag counts as standalone.
        return childOfPrevious == null ? false : childOfPrevious;
    }

    public void setChildOfPrevious(Boolean childOfPrevious) {
        this.childOfPrevious = childOfPrevious;
    }

    public Boolean getIsAllQuestionsHaveCorrectAnswer() {
        return isAllQuestionsHaveCorrectAnswer == null ? false : isAllQuestionsHaveCorrectAnswer;
    }

    public void setIsAllQuestionsHaveCorrectAnswer(Boolean allQuestionsHaveCorrectAnswer) {
        isAllQuestionsHaveCorrectAnswer = allQuestionsHaveCorrectAnswer;
    }

    public Boolean getIsCorrect() {
        return isCorrect == null ? false : isCorrect;
    }

    public void setIsCorrect(Boolean correct) {
        isCorrect = correct;
    }

    public Boolean getCommentsPublicBeforeModeration() {
        return commentsPublicBeforeModeration == null ? false : commentsPublicBeforeModeration;
    }

    public void setCommentsPublicBeforeModeration(Boolean publicBeforeModeration) {
        commentsPublicBeforeModeration = publicBeforeModeration;
    }

    @Override
    public String toString() {
        return "ModuleData{" +
                "startOffsetHours=" + startOffsetHours + "startOffsetMinutes=" + startOffsetMinutes +
                ", text='" + text + '\'' +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", textCorrect='" + textCorrect + '\'' +
                ", step=" + step +
                ", max=" + max +
                ", min=" + min +
                ", numCorrect=" + numCorrect +
                ", imageCount=" + imageCount +
                ", score=" + score +
                ", timelinePct=" + timelinePct +
                ", timeline=" + timeline +
                ", isAnswered=" + isAnswered +
                ", isViewed=" + isViewed +
                ", pushReminder=" + pushReminder +
                ", pushWhenNew=" + pushWhenNew +
                ", pushWhenNewText='" + pushWhenNewText + '\'' +
                ", pushReminderTimeout=" + pushReminderTimeout +
                ", pushReminderTimeoutMinutes=" + pushReminderTimeoutMinutes +
                ", pushReminderText='" + pushReminderText + '\'' +
                ", childOfPrevious=" + childOfPrevious +
                ", isAllQuestionsHaveCorrectAnswer=" + isAllQuestionsHaveCorrectAnswer +
                ", isCorrect=" + isCorrect +
                ", isChecked=" + isChecked +
                ", isButtonActive=" + isButtonActive +
                ", keys=" + keys +
                '}';
    }

    // Parcel stuff
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the wire format. readFromParcel reads the same fields in the
        // same sequence, so adding or moving a field means changing both methods together.
        // writeValue tags each boxed value with its type, so a null Integer or Boolean comes back
        // as null.
        parcel.writeValue(startOffsetHours);
        parcel.writeValue(startOffsetMinutes);
        // writeString accepts null, and readString returns it as null on the other side.
        parcel.writeString(text);
        parcel.writeString(key);
        parcel.writeString(url);
        parcel.writeString(videoId);
        parcel.writeString(textCorrect);
        parcel.writeValue(step);
        parcel.writeValue(max);
        parcel.writeValue(min);
        parcel.writeValue(numCorrect);

        parcel.writeValue(imageCount);
        parcel.writeValue(score);
        parcel.writeValue(timelinePct);
        parcel.writeValue(timeline);
        parcel.writeValue(isAnswered);
        parcel.writeValue(isViewed);
        parcel.writeValue(pushReminder);
        parcel.writeValue(pushWhenNew);
        parcel.writeValue(commentsPublicBeforeModeration);

        parcel.writeString(pushWhenNewText);
        parcel.writeValue(pushReminderTimeout);
        parcel.writeValue(pushReminderTimeoutMinutes);

        parcel.writeString(pushReminderText);
        parcel.writeValue(childOfPrevious);
        parcel.writeValue(isAllQuestionsHaveCorrectAnswer);
        parcel.writeValue(isCorrect);


        // writeTypedArray writes the length, or a null marker when keys is null, followed by each
        // SliderObject through its own writeToParcel.
        parcel.writeTypedArray(keys, flags);
        parcel.writeValue(isChecked);
        parcel.writeValue(isButtonActive);

        // The keys array is written again after the two button flags, and readFromParcel reads a
        // copy at each of these two positions.
        parcel.writeTypedArray(keys, flags);

    }

    /**
     * This method must read values in exactly the order writeToParcel wrote them. A mismatch
     * shifts every later read and can make the casts throw ClassCastException.
     */
    private void readFromParcel(Parcel in) {
        // readValue returns the boxed object that writeValue tagged, or null, and the cast
        // restores the field type.
        startOffsetHours = (Integer) in.readValue(Integer.class.getClassLoader());
        startOffsetMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        text = in.readString();
        key = in.readString();
        url = in.readString();
        videoId = in.readString();
        textCorrect = in.readString();
        step = (Integer) in.readValue(Integer.class.getClassLoader());
        max = (Integer) in.readValue(Integer.class.getClassLoader());
        min = (Integer) in.readValue(Integer.class.getClassLoader());
        numCorrect = (Integer) in.readValue(Integer.class.getClassLoader());
        imageCount = (Integer) in.readValue(Integer.class.getClassLoader());
        score = (Integer) in.readValue(Integer.class.getClassLoader());
        timelinePct = (Integer) in.readValue(Integer.class.getClassLoader());
        timeline = (Integer) in.readValue(Integer.class.getClassLoader());
        isAnswered = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isViewed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pushReminder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pushWhenNew = (Boolean) in.readValue(Boolean.class.getClassLoader());
        commentsPublicBeforeModeration = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pushWhenNewText = in.readString();
        pushReminderTimeout = (Integer) in.readValue(Integer.class.getClassLoader());
        pushReminderTimeoutMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        pushReminderText = in.readString();
        childOfPrevious = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAllQuestionsHaveCorrectAnswer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isCorrect = (Boolean) in.readValue(Boolean.class.getClassLoader());


        // Reads the first copy of the slider array; the read at the end of this method replaces
        // it.
        keys = in.createTypedArray(SliderObject.CREATOR);
        isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isButtonActive = (Boolean) in.readValue(Boolean.class.getClassLoader());

        // Matches the final writeTypedArray in writeToParcel; this second copy is the array that
        // keys keeps.
        keys = in.createTypedArray(SliderObject.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a ModuleData, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ModuleData createFromParcel(Parcel in) {
            return new ModuleData(in);
        }

        public ModuleData[] newArray(int size) {
            return new ModuleData[size];
        }
    };
}
