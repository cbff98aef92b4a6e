/*
 * Carries score counts and per-module stats for a program: Program.setProgramStatus copies from
 * it, and Program.getProgramStatus builds one. The count getters report a missing value as 0
 * rather than null, so callers can use them in arithmetic without null checks.
 */
package se.bratenia.mlearning.model.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgramStatus {
    private Integer totalScore;
    private Integer scoreEarned;
    private Integer questionsCount;
    private Integer answersCount;
    private List<ModulesStats> modulesStats;
    /**
     * Only stored and returned here; toString leaves it out.
     */
    private Program parent;

    public Integer getTotalScore() {
        // Returns 0 when unset; for example, a status built from a program whose totalScore is
        // null reports 0 here.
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

    public Integer getQuestionsCount() {
        return questionsCount == null ? 0 : questionsCount;
    }

    public void setQuestionsCount(Integer questionsCount) {
        this.questionsCount = questionsCount;
    }

    public Integer getAnswersCount() {
        return answersCount == null ? 0 : answersCount;
    }

    public void setAnswersCount(Integer answersCount) {
        this.answersCount = answersCount;
    }

    /**
     * Unlike the counts, this returns null when unset.
     */
    public List<ModulesStats> getModulesStats() {
        return modulesStats;
    }

    public void setModulesStats(List<ModulesStats> modulesStats) {
        this.modulesStats = modulesStats;
    }

    public Program getParent() {
        return parent;
    }

    public void setParent(Program parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "ProgramStatus{" +
                "totalScore=" + totalScore +
                ", scoreEarned=" + scoreEarned +
                ", questionsCount=" + questionsCount +
                ", answersCount=" + answersCount +
                ", modulesStats=" + modulesStats +
                '}';
    }
}
