package com.obdatix.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A town (city) of the service as the backend answers it: its id and name, its pinyin (spellCode,
 * "hangzhou") and the letter it is listed under (sortLetter, "H"), its centre point, whether the
 * service is open there and whether it is one of the hot cities.
 */
public class CityClass implements Serializable {
    private int townId;
    @SerializedName("townName")
    public String name;
    private String spellCode;
    private String sortLetter;
    private String lat = "";
    private String lon = "";
    private boolean opened;
    private boolean hot;

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /** "" when unknown */
    public String getLat() {
        return lat;
    }

    /** "" when unknown */
    public String getLon() {
        return lon;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isHot() {
        return hot;
    }
}
