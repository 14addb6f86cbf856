/*
 * Stand-in for the ad module's ad configuration (the maker's ad module and the ad SDKs under it are
 * not served): which ad slot to show (codeId), and the caller's extra JSON.
 */
package com.obdatix.ad.entity;

public class AdConfigEntity {
    private String codeId;
    private String extra;

    public String getCodeId() {
        return codeId;
    }

    public String getExtra() {
        return extra;
    }
}
