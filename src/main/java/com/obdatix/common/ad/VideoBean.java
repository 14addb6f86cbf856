package com.obdatix.common.ad;

/** A video ad to load: its slot (codeId), the user and the extra the reward callback carries. */
public class VideoBean {
    public String codeId;
    public String uid;
    public String mediaExtra;
}
