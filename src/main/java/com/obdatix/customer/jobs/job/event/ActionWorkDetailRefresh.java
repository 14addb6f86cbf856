/*
 * Event object carrying the id of the part-time job whose detail should be refreshed, tagged with
 * the name "jobDetailRefresh" through FlutterEventName.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("jobDetailRefresh")
public class ActionWorkDetailRefresh {

    public String partJobId;

    /**
     * The no-argument constructor leaves partJobId null.
     */
    public ActionWorkDetailRefresh() {}

    public ActionWorkDetailRefresh(String partJobId) {
        this.partJobId = partJobId;
    }

}
