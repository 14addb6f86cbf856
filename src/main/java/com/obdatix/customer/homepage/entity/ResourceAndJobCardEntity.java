/*
 * Holds three lists of the home feed, resources, job cards and rankings, each with its component
 * code. Every field has a getter and a setter that only read or replace it.
 */
package com.obdatix.customer.homepage.entity;

import com.obdatix.common.entity.WorkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources, job cards and rankings component of the home feed, each list with the component
 * code it came from.
 */
public class ResourceAndJobCardEntity {
    /**
     * The lists may be null; nothing here replaces a missing list with an empty one.
     */
    private List<ResourcesItemEntity> resources;
    private String resourcesComponentCode;
    /**
     * Typed ArrayList, not List, so setJobCards takes only an ArrayList.
     */
    private ArrayList<WorkEntity> jobCards;
    private String jobCardsComponentCode;
    private List<RankCommonEntity> rankings;
    /**
     * Kept apart from the other codes, so each list can report its own component.
     */
    private String rankingComponentCode;

    public List<ResourcesItemEntity> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesItemEntity> resources) {
        this.resources = resources;
    }

    public String getResourcesComponentCode() {
        return resourcesComponentCode;
    }

    public void setResourcesComponentCode(String resourcesComponentCode) {
        this.resourcesComponentCode = resourcesComponentCode;
    }

    public ArrayList<WorkEntity> getJobCards() {
        return jobCards;
    }

    public void setJobCards(ArrayList<WorkEntity> jobCards) {
        this.jobCards = jobCards;
    }

    public String getJobCardsComponentCode() {
        return jobCardsComponentCode;
    }

    public void setJobCardsComponentCode(String jobCardsComponentCode) {
        this.jobCardsComponentCode = jobCardsComponentCode;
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
}
