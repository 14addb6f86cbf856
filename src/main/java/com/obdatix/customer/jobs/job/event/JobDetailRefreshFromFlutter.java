/*
 * Event tagged "jobDetailRefreshFromFlutter" that carries a job id together with detail and layout
 * strings and a seckill flag for a job detail refresh.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("jobDetailRefreshFromFlutter")
public class JobDetailRefreshFromFlutter {

    public String partJobId;
    public String jobDetail;
    public String layoutInfo;
    public int seckill; // 秒杀标记

    /**
     * Every field keeps its default (null, or 0 for seckill) until it is assigned.
     */
    public JobDetailRefreshFromFlutter() {}

    /**
     * Only the id is set; jobDetail, layoutInfo and seckill keep their defaults.
     */
    public JobDetailRefreshFromFlutter(String partJobId) {
        this.partJobId = partJobId;
    }

}
