package com.obdatix.jsbridge.bean;

/** Whether the page is to be loaded again each time it is shown. */
public class RefreshBean {
    public boolean refresh;
}
