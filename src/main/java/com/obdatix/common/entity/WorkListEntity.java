package com.obdatix.common.entity;

import java.util.List;

/**
 * One page of jobs: {"results":[...],"isEnd":false}.
 */
public class WorkListEntity {
    private List<WorkEntity> results;
    private boolean isEnd;

    public List<WorkEntity> getResults() {
        return results;
    }

    /** whether this is the last page */
    public boolean isEnd() {
        return isEnd;
    }
}
