package com.obdatix.common.entity;

import java.util.List;

/**
 * One page of a list: {"results":[...],"isEnd":false,"callbackToken":"..."}. The callbackToken of a
 * page goes with the request for the next one.
 */
public class BaseList<T> {
    private List<T> results;
    private boolean isEnd;
    private String callbackToken;

    public List<T> getResults() {
        return results;
    }

    /** whether this is the last page */
    public boolean isIsEnd() {
        return isEnd;
    }

    public String getCallbackToken() {
        return callbackToken;
    }
}
