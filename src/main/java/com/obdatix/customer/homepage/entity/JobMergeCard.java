/*
 * Carries a subtitle and a job list for one merged job card; FpJobMergeCardHolder shows the
 * subtitle and at most the first three jobs. Both getters return the fields as stored, so either
 * may be null.
 */
package com.obdatix.customer.homepage.entity;

import com.obdatix.common.entity.WorkEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务合并卡片
 */
public class JobMergeCard implements Serializable {

    public ArrayList<WorkEntity> jobs;
    public String subTitle;


    public ArrayList<WorkEntity> getJobs() {
        return jobs;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setJobs(ArrayList<WorkEntity> jobs) {
        this.jobs = jobs;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
