package com.obdatix.jsbridge.bean;

/** The title a page gives the title bar. */
public class NativeTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
