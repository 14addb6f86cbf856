package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/** A page of the internship list: its internships, the count of all that match, and the list's refresh time. */
public class PracticeMode {
    /** the time the server's list was taken; sent back with the following requests */
    public String refreshTime;
    private int totalCount;
    private List<PracticesMode> practiceVOs;

    public int getTotalCount() {
        return totalCount;
    }

    public List<PracticesMode> getPracticeVOs() {
        return practiceVOs;
    }
}
