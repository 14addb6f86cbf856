package com.obdatix.customer.homepage.entity;

import com.obdatix.common.entity.WorkEntity;

import java.util.List;
import java.util.Map;

/**
 * A ranking card of the home feed: its title and subtitle, its top jobs, and the page it opens.
 */
public class HomeRankDetail {
    private String title;
    private String subTitle;
    private List<WorkEntity> jobList;
    private String jumpKey;
    private Map<String, String> param;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<WorkEntity> getJobList() {
        return jobList;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
