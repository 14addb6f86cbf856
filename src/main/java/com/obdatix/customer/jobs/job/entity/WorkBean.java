/*
 * Holds one job as a favourite carries it. Getters read the private values and there are no
 * setters, while jobLineType, companyName and labels are public fields read directly.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A job as the favourites list gives it.
 */
public class WorkBean {
    /**
     * partJobId and jobLineType are primitives, so when the answer lacks them they read as 0, and
     * a jobLineType of 0 is not the online case.
     */
    private long partJobId;
    private String partJobLogo;
    private String partJobTitle;
    private String salary;
    /** 1: an online job, shown by its company */
    public int jobLineType;
    private String companyType;
    public String companyName;
    private String distance;
    private String addressDetail;
    private String addressBuilding;
    public List<String> labels;

    public long getPartJobId() {
        return partJobId;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getPartJobTitle() {
        return partJobTitle;
    }

    public String getSalary() {
        return salary;
    }

    /** "ENTERPRISE" for a company */
    public String getCompanyType() {
        return companyType;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }
}
