/*
 * Holds the local tags and rankings component as plain fields, with a getter and a setter for each
 * field except page_args, which has only a getter. Each list sits next to the code of the
 * component it came from.
 */
package com.obdatix.customer.homepage.entity;

import java.util.List;
import java.util.Map;

/**
 * The local tags and rankings component of the home feed, each list with the component code it came
 * from. tracePositionFir and page_args are the page's tracking.
 */
public class LocalTagAndRankEntity {
    /**
     * May be null; nothing here replaces a missing list with an empty one.
     */
    private List<LocalTagEntity> localTags;
    private String localComponentCode;
    private List<RankCommonEntity> rankings;
    private String rankingComponentCode;
    /**
     * A long that defaults to 0 when never set.
     */
    private long tracePositionFir;
    /**
     * Has no setter here, unlike the other fields.
     */
    private Map<String, String> page_args;

    public List<LocalTagEntity> getLocalTags() {
        return localTags;
    }

    public void setLocalTags(List<LocalTagEntity> localTags) {
        this.localTags = localTags;
    }

    public String getLocalComponentCode() {
        return localComponentCode;
    }

    public void setLocalComponentCode(String localComponentCode) {
        this.localComponentCode = localComponentCode;
    }

    public List<RankCommonEntity> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankCommonEntity> rankings) {
        this.rankings = rankings;
    }

    public String getRankingComponentCode() {
        return rankingComponentCode;
    }

    public void setRankingComponentCode(String rankingComponentCode) {
        this.rankingComponentCode = rankingComponentCode;
    }

    public long getTracePositionFir() {
        return tracePositionFir;
    }

    public void setTracePositionFir(long tracePositionFir) {
        this.tracePositionFir = tracePositionFir;
    }

    public Map<String, String> getPage_args() {
        return page_args;
    }
}
