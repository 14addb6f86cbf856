package com.obdatix.point.entity;

/** The answer to a sign: the coins it gave and the days now signed in a row. */
public class SignResultResp {
    public int icon;
    public int day;
}
