/*
 * Event tagged "partJob_collection_changed_notification" that carries a numeric part-time job id.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("partJob_collection_changed_notification")
public class RemoveCollectionJobEvent {

    /**
     * This is the only constructor, so every instance carries an id.
     */
    public RemoveCollectionJobEvent(long partJobId) {
        this.partJobId = partJobId;
    }

    public long partJobId;
}
