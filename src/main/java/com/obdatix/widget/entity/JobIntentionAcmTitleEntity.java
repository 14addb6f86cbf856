package com.obdatix.widget.entity;

/** The job intention window's title and subtitle, as the remote config "jobIntentionWindowTx" sets them. */
public class JobIntentionAcmTitleEntity {
    public String windowTitle;
    public String windowSubTitle;
}
