package com.obdatix.common.entity;

/** The skip button a web page may show: whether it shows, its picture and the page it opens. */
public class WebEntity {
    private boolean showed;
    private String backGroundUrl;
    private String targetUrl;

    public boolean isShowed() {
        return showed;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
