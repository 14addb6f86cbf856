/*
 * Two int heights with plain getters and setters; fastjson writes them as statusBarHeight and
 * titleBarHeight, and a height never set stays 0.
 */
package com.obdatix.jsbridge.bean;

/** The heights (dp) a page lays itself out around. */
public class SystemInfoBean {
    private int statusBarHeight;
    private int titleBarHeight;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }
}
