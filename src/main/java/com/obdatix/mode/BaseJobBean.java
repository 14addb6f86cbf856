package com.obdatix.mode;

/** a job the user has worked: company, title, date signed up (yyyy-MM-dd), the user's evaluation */
public class BaseJobBean {
    private int jobStaffId;
    private String companyName;
    private String jobTitle;
    private String signUpTime;
    private String evaluation;
    private int score;
    private String logoPhoto;

    public int getJobStaffId() {
        return jobStaffId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getSignUpTime() {
        return signUpTime;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getScore() {
        return score;
    }

    public String getLogoPhoto() {
        return logoPhoto;
    }
}
