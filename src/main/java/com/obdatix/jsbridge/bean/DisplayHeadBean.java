package com.obdatix.jsbridge.bean;

/** Whether the page wants the app's title bar shown. */
public class DisplayHeadBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
