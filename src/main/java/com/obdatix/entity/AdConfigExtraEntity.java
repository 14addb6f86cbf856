package com.obdatix.entity;

/** The extra JSON of an ad's configuration: the business the ad is shown for. */
public class AdConfigExtraEntity {
    private String businessType;

    public String getBusinessType() {
        return businessType;
    }
}
