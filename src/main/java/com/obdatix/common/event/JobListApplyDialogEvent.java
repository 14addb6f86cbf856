/*
 * Carries a delay flag and an integer scenario code for the event named in its FlutterEventName
 * annotation; scenType 1 marks the one-day-limit case, which newOneDayLimit builds and
 * isOneDayLimit tests.
 */
package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("ShowOneClickApplyPageNotif")
public class JobListApplyDialogEvent {
    public boolean needDelay;

    /**
     * Stays 0 when the no-argument or boolean-only constructor is used, so isOneDayLimit is then
     * false.
     */
    public  int scenType;

    public static JobListApplyDialogEvent newOneDayLimit(boolean needDelay) {
        return new JobListApplyDialogEvent(1,needDelay);
    }

    public boolean isOneDayLimit() {
        return scenType==1;
    }

    public JobListApplyDialogEvent() {
    }

    public JobListApplyDialogEvent(boolean needDelay) {
        this.needDelay = needDelay;
    }

    public JobListApplyDialogEvent(int scenType, boolean needDelay) {
        this.scenType = scenType;
        this.needDelay = needDelay;
    }
}
