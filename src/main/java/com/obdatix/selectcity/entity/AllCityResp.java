package com.obdatix.selectcity.entity;

import com.obdatix.common.entity.AreaEntity;
import com.obdatix.common.entity.ProvinceEntity;
import com.obdatix.entity.CityClass;

import java.util.List;

/** The whole city data: provinces, open towns, their areas, and when the data last changed. */
public class AllCityResp {
    private List<ProvinceEntity> provinces;
    private List<CityClass> towns;
    private List<AreaEntity> areas;
    private String lastUpdateTime;

    public List<ProvinceEntity> getProvinces() {
        return provinces;
    }

    public List<CityClass> getTowns() {
        return towns;
    }

    public List<AreaEntity> getAreas() {
        return areas;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
