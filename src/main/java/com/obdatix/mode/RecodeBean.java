package com.obdatix.mode;

/** one step of a sign-up's history: what happened and when (milliseconds) */
public class RecodeBean {
    private String recordTypeDesc;
    private long modifyTime;

    public String getRecordTypeDesc() {
        return recordTypeDesc;
    }

    public long getModifyTime() {
        return modifyTime;
    }
}
