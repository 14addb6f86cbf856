package com.obdatix.customer.homepage.entity;

import java.io.Serializable;

/**
 * A well-known company that recruits through the app: its id, logo, name and number of open jobs.
 */
public class FamousCompanyEntity implements Serializable {
    private int famousId;
    private String famousLogo;
    private String famousName;
    private int jobCount;

    public int getFamousId() {
        return famousId;
    }

    public String getFamousLogo() {
        return famousLogo;
    }

    public String getFamousName() {
        return famousName;
    }

    public int getJobCount() {
        return jobCount;
    }
}
