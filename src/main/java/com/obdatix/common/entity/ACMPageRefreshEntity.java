package com.obdatix.common.entity;

/**
 * The remote config "refreshPage": after how many seconds away a page is refreshed when it is
 * selected again, e.g. {"android_tab":5}.
 */
public class ACMPageRefreshEntity {
    private Integer android_tab;

    public Integer getAndroid_tab() {
        return android_tab;
    }
}
