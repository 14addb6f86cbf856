package com.obdatix.point.entity;

/** The ad's media extra for a sign order: the order, the app version and the download channel. */
public class WithdrawOrderIdBean {
    public String orderId;
    public int versionCode;
    public int channel;
}
