package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A flash sale of a job's places: status 1 not started (beginExpireTime seconds to go, setNotice
 * when a reminder is set), 2 on, 3 over.
 */
public class SeckillInfo implements Serializable {
    private String id;
    private String title;
    private Integer status;
    private Boolean setNotice;
    private Long beginTime;
    private Long beginExpireTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getStatus() {
        return status;
    }

    public Boolean getSetNotice() {
        return setNotice;
    }

    /** when it begins, in milliseconds */
    public Long getBeginTime() {
        return beginTime;
    }

    public Long getBeginExpireTime() {
        return beginExpireTime;
    }
}
