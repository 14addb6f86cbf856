/*
 * One review read through getters only: the reviewer's name and head photo, the text, its insert
 * time, the job's title and a score. Nothing here writes the fields, so each keeps its Java
 * default (0 or null) unless the object is filled from outside.
 */
package com.obdatix.mode;

/** a student's review of a company */
public class CommentClass {
    private int evaluationId;
    private String studentName;
    private String headPhoto;
    private String evaluation;
    private String insertTime;
    private String recruitmentTitle;
    private int score;

    public int getEvaluationId() {
        return evaluationId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getRecruitmentTitle() {
        return recruitmentTitle;
    }

    public int getScore() {
        return score;
    }
}
