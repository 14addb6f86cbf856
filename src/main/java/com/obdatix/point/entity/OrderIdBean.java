package com.obdatix.point.entity;

/** The ad's media extra for a task's video order. */
public class OrderIdBean {
    public String orderId;
}
