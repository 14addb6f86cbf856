/*
 * Holds one internship as the internship list and favourites carry it; getters read the private
 * values, and weekWorkDays and labelStyles are public fields.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * An internship.
 */
public class PracticesMode {
    /**
     * Both ids are long, so an id missing from the answer reads as 0, not null.
     */
    private long practiceId;
    private long positionId;
    private String logo;
    private String title;
    private String salary;
    private String townName;
    public String weekWorkDays;
    public List<String> labelStyles;

    public long getPracticeId() {
        return practiceId;
    }

    public long getPositionId() {
        return positionId;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getTownName() {
        return townName;
    }
}
