package com.obdatix.entity;

/** One row of the city list: the text it shows, the letter it is listed under, and its city. */
public class SortModel {
    private String name;
    private String sortLetters;
    private CityClass cityClass;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CityClass getCityClass() {
        return cityClass;
    }

    public void setCityClass(CityClass cityClass) {
        this.cityClass = cityClass;
    }
}
