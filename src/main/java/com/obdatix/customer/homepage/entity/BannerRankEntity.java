/*
 * Holds the banner-and-ranking component's data as plain fields with a getter and a setter for
 * each, except page_args, which has only a getter. FamousCompanyRankingView reads famousCompanies,
 * rankings and tracePositionFir from it.
 */
package com.obdatix.customer.homepage.entity;

import java.util.List;
import java.util.Map;

/**
 * The banner-and-ranking component of the home feed: the famous companies, the banner's pages and
 * the rankings, each with the component code it came from; firstRenderType names which of the
 * companies and the banner comes first. tracePositionFir and page_args are the page's tracking.
 */
public class BannerRankEntity {
    /**
     * May be null; FamousCompanyRankingView reads it through orEmpty and hides the company area
     * when it is null or empty.
     */
    private List<FamousCompanyEntity> famousCompanies;
    /**
     * Each list's component code is kept as its own string beside that list.
     */
    private String famousComponentCode;
    private List<ResourcesItemEntity> resourcesImageBanner;
    private String resourcesImageBannerCode;
    /**
     * FamousCompanyRankingView shows only the first four, by index, and ignores any further ones.
     */
    private List<RankCommonEntity> rankings;
    private String rankingComponentCode;
    private String firstRenderType;
    /**
     * FamousCompanyRankingView passes it as the first argument of each ranking image's TraceData.
     */
    private long tracePositionFir;
    /**
     * Has no setter here, unlike the other fields.
     */
    private Map<String, String> page_args;

    public List<FamousCompanyEntity> getFamousCompanies() {
        return famousCompanies;
    }

    public void setFamousCompanies(List<FamousCompanyEntity> famousCompanies) {
        this.famousCompanies = famousCompanies;
    }

    public String getFamousComponentCode() {
        return famousComponentCode;
    }

    public void setFamousComponentCode(String famousComponentCode) {
        this.famousComponentCode = famousComponentCode;
    }

    public List<ResourcesItemEntity> getResourcesImageBanner() {
        return resourcesImageBanner;
    }

    public void setResourcesImageBanner(List<ResourcesItemEntity> resourcesImageBanner) {
        this.resourcesImageBanner = resourcesImageBanner;
    }

    public String getResourcesImageBannerCode() {
        return resourcesImageBannerCode;
    }

    public void setResourcesImageBannerCode(String resourcesImageBannerCode) {
        this.resourcesImageBannerCode = resourcesImageBannerCode;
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

    public String getFirstRenderType() {
        return firstRenderType;
    }

    public void setFirstRenderType(String firstRenderType) {
        this.firstRenderType = firstRenderType;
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
