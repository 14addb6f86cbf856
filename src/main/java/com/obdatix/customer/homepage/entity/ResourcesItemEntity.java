package com.obdatix.customer.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A page of the home banner: an image that opens a page, or, when famousCompanies is set, the entry
 * to the famous companies. bannerIsCheck marks the page the banner shows.
 */
public class ResourcesItemEntity extends JumpEntity {
    private List<FamousCompanyEntity> famousCompanies;
    private transient boolean bannerIsCheck;

    public List<FamousCompanyEntity> getFamousCompanies() {
        return famousCompanies;
    }

    public void setFamousCompanies(List<FamousCompanyEntity> famousCompanies) {
        this.famousCompanies = famousCompanies;
    }

    public boolean getBannerIsCheck() {
        return bannerIsCheck;
    }

    public void setBannerIsCheck(boolean bannerIsCheck) {
        this.bannerIsCheck = bannerIsCheck;
    }
}
