/*
 * Carries one part-time job id as the payload of a sign-success event. The id is set in the
 * constructor and can be read or replaced through the accessors.
 */
package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 签约成功通知
 *
 * @see FlutterEventName 该注解是flutter统一修改通信事件名
 */
@FlutterEventName("apply_partJob_success_notification")
public class SignSuccessEvent {
    public String partJobId;

    public SignSuccessEvent(String partJobId) {
        this.partJobId = partJobId;
    }

    public String getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }
}
