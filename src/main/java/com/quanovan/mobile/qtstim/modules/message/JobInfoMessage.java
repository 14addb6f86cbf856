package com.quanovan.mobile.qtstim.modules.message;

import com.obdatix.common.entity.LabelStyle;

import java.util.ArrayList;

/** A job card sent in a chat: the job, where it is and its labels. */
public class JobInfoMessage {
    public String title;
    public Long partJobId;
    /** 1: the distance to the job and its address; otherwise the address alone */
    public Integer jobShowType;
    public double latitude;
    public double longitude;
    public String dynamicAddr;

    /** the labels the card shows; a plain job card has none */
    public ArrayList<LabelStyle> getNewLabelList() {
        return new ArrayList<>();
    }
}
