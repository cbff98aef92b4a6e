/*
 * Jackson-mapped comment record holding an answer date, a student and an array of answers. Unknown
 * JSON properties are ignored. It can pass between Android components as a Parcelable. Its parcel
 * layout is answerDate, studentId, answers, written by writeToParcel and read back in that order
 * by the parcel constructor.
 */
package se.bratenia.mlearning.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleComment implements Parcelable {
    private String answerDate;
    private Student studentId;
    private Answer[] answers;

    public ModuleComment(){

    }

    public String getAnswerDate() {
        return answerDate;
    }

    public Answer[] getAnswers() {
        return answers;
    }

    public Student getStudentId() {
        return studentId;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    public void setAnswers(Answer[] answers) {
        this.answers = answers;
    }

    public void setStudentId(Student studentId) {
        this.studentId = studentId;
    }

    public ModuleComment(final Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Shows only answerDate; the student and answers are left out.
     */
    @Override
    public String toString() {
        return "ModuleComment{" +
                "answerDate='" + answerDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedArray records the array length, or a null marker, followed by each element's
        // own parcel data; createTypedArray reads it back in that form.
        parcel.writeString(answerDate);
        parcel.writeValue(studentId);
        parcel.writeTypedArray(answers, i);
    }

    private void readFromParcel(Parcel parcel) {
        answerDate = parcel.readString();
        studentId = (Student) parcel.readValue(Student.class.getClassLoader());
        // Answer's creator builds the elements into an Answer[], so the cast holds.
        answers = (Answer[]) parcel.createTypedArray(Answer.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        public ModuleComment createFromParcel(Parcel parcel) {
            return new ModuleComment(parcel);
        }
        public ModuleComment[] newArray(int x) {
            return new ModuleComment[x];
        }
    };
}
