package com.obdatix.common.entity;

import java.util.List;

/** A province of the region data and its towns. */
public class RegionProvincesBean {
    public String provinceName;
    public List<RegionTownsBean> towns;

    /** the name the two-column picker shows */
    @Override
    public String toString() {
        return provinceName;
    }
}
