package com.obdatix.customer.clockIn.entity;

/** A punch's answer: no 1 is a punch in time (awardDesc: the beans won), 3 too late (awardDesc: the beans the early risers shared). */
public class ClockInEntity {
    public int no;
    public String awardDesc;

    public int getNo() {
        return no;
    }

    public String getAwardDesc() {
        return awardDesc;
    }
}
