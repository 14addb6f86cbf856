/*
 * Event tagged "apply_partJob_fail_notification" that pairs a part-time job id with the error text
 * from a failed application.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("apply_partJob_fail_notification")
public class ApplyFailEvent {
    public String partJobId;
    public String errorMsg;

    /**
     * The no-argument constructor leaves both fields null.
     */
    public ApplyFailEvent() {
    }

    public ApplyFailEvent(String partJobId, String errorMsg) {
        this.partJobId = partJobId;
        this.errorMsg = errorMsg;
    }
}
