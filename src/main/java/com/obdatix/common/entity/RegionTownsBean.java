package com.obdatix.common.entity;

/** A town (city) of a province in the region data. */
public class RegionTownsBean {
    public int townId;
    public String townName;

    /** the name the two-column picker shows */
    @Override
    public String toString() {
        return townName;
    }
}
