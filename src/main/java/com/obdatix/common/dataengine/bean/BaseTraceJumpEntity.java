package com.obdatix.common.dataengine.bean;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A jump that also names the business it leads to, for tracking: TraceData.setJumpTrace copies
 * businessId and businessType into the event.
 */
public class BaseTraceJumpEntity extends BaseJumpEntity {
    public long businessId;

    public int businessType;
}
