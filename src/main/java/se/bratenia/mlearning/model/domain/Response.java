/*
 * A plain bean of two strings and three boxed values, bound by Jackson with unknown keys ignored;
 * it has no logic beyond accessors and toString.
 */
package se.bratenia.mlearning.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {
    private String interactionId;
    private String programId;
    /**
     * The Boolean and Integer fields are boxed, so a key missing from the JSON stays null, and
     * callers must check before unboxing.
     */
    private Boolean answersCorrect;
    private Integer score;
    private Boolean isAllQuestionsHaveCorrectAnswer;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Boolean getAnswersCorrect() {
        return answersCorrect;
    }

    public void setAnswersCorrect(Boolean answersCorrect) {
        this.answersCorrect = answersCorrect;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Boolean getIsAllQuestionsHaveCorrectAnswer() {
        return isAllQuestionsHaveCorrectAnswer;
    }

    /**
     * The getter and setter name the property isAllQuestionsHaveCorrectAnswer after the field; the
     * parameter name differs from the field, so the assignment needs no this.
     */
    public void setIsAllQuestionsHaveCorrectAnswer(Boolean allQuestionsHaveCorrectAnswer) {
        isAllQuestionsHaveCorrectAnswer = allQuestionsHaveCorrectAnswer;
    }

    @Override
    public String toString() {
        return "Response{" +
                "interactionId='" + interactionId + '\'' +
                ", programId='" + programId + '\'' +
                ", answersCorrect=" + answersCorrect +
                ", score=" + score +
                ", isAllQuestionsHaveCorrectAnswer=" + isAllQuestionsHaveCorrectAnswer +
                '}';
    }
}
