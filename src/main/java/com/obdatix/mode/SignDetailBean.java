/*
 * One sign-up's detail, read as getters over fields that nothing here writes. It holds the job,
 * its time and address, the company and contact phone, remarks, a reason text, the user's
 * evaluation and score, a status code and the records. Each record is a RecodeBean step with a
 * description and a time in milliseconds.
 */
package com.obdatix.mode;

import java.util.ArrayList;

/** one sign-up in detail: the job, its status, the user's evaluation or complaint, its records */
public class SignDetailBean {
    private String jobTitle;
    private String workTime;
    private String workAddress;
    private String companyName;
    private String contactPhone;
    private String remarks;
    private String reasonDesc;
    private String evaluation;
    private int status;
    private int score;
    /**
     * Declared as an ArrayList rather than a List, so it can go where an ArrayList is required. It
     * is null when no records were set.
     */
    private ArrayList<RecodeBean> records;

    public String getJobTitle() {
        return jobTitle;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<RecodeBean> getRecords() {
        return records;
    }
}
