package com.obdatix.msgBus.domain;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * A job's detail page closed before its browse task finished: how many seconds the task had.
 */
@FlutterEventName("kQTSBrowserJobUnfinishedNotifi")
public class ViewJobUnfinishedEvent {
    public int browseSecond;
    public String actId;
    public String partJobId;

    public void setBrowseSecond(int browseSecond) {
        this.browseSecond = browseSecond;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }
}
