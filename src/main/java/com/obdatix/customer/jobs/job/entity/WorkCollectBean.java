package com.obdatix.customer.jobs.job.entity;

/**
 * A favourite: its id, and the job (partJob) or internship (practice) it keeps.
 */
public class WorkCollectBean {
    private long partJobFavoriteId;
    private WorkBean partJob;
    private PracticesMode practice;

    public long getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public WorkBean getPartJob() {
        return partJob;
    }

    public PracticesMode getPractice() {
        return practice;
    }
}
