package com.obdatix.mode;

/** a school and its city; id 0 marks a city's header row in the picker */
public class SchoolClass {
    private int id;
    private String name;
    private int cityId;
    private String cityName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
