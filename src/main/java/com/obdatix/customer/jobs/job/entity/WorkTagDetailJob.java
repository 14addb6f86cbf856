package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkListEntity;

/**
 * The jobs of a label: one page of them, and the token that goes with the request for the next page.
 */
public class WorkTagDetailJob {
    private WorkListEntity jobList;
    private String callbackToken;

    public WorkListEntity getJobList() {
        return jobList;
    }

    public String getCallbackToken() {
        return callbackToken;
    }
}
