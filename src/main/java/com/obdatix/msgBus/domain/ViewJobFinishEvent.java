/*
 * Mutable event, tagged with a Flutter event name, carrying partJobId, actId, nextTaskType and
 * three money values, with a plain getter and setter for each field.
 */
package com.obdatix.msgBus.domain;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 功能描述:计时任务完成广播
 */
@FlutterEventName("kQTSBrowserJobFinishedNotifi")
public class ViewJobFinishEvent {
    /**
     * All amounts are kept as strings exactly as set. Nothing here parses, formats or validates
     * them, so empty or non-numeric values pass through unchanged.
     */
    public String remainMoney;
    public String money;
    public String partJobId;
    public String nextTaskType;
    public String targetMoney;
    public String actId;

    public String getActId() {
        return actId;
    }

    public String getMoney() {
        return money;
    }

    public String getNextTaskType() {
        return nextTaskType;
    }

    public String getPartJobId() {
        return partJobId;
    }

    public String getRemainMoney() {
        return remainMoney;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNextTaskType(String nextTaskType) {
        this.nextTaskType = nextTaskType;
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }

    public void setTargetMoney(String targetMoney) {
        this.targetMoney = targetMoney;
    }
}
