package com.obdatix.selectcity.entity;

import com.obdatix.entity.CityClass;

/**
 * One of the picker's two rows above the cities: the located city (isLocationCity) or the hot
 * cities, whose names are joined with "；" in its name.
 */
public class HotCityEntity extends CityClass {
    public boolean isLocationCity;
}
