/*
 * Stand-in for the ad module's ad configuration (the maker's ad module and the ad SDKs under it are
 * not served): which ad to show, and the caller's extra JSON.
 */
package com.obdatix.ad.entity;

public class AdConfigEntity {
    private String extra;

    public String getExtra() {
        return extra;
    }
}
