package com.obdatix.common.entity;

import java.io.Serializable;

/** An area (district) of a town of the city data. */
public class AreaEntity implements Serializable {
    private int areaId;
    private String areaName;
    private int townId;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getTownId() {
        return townId;
    }
}
