package com.obdatix.entity;

import java.io.Serializable;

public class CityClass implements Serializable {
    private int townId;
    private String townName;

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }
}
