package com.obdatix.selectcity.event;

import com.obdatix.bus_annotation.FlutterEventName;

/** The newer city picker's answer to the Flutter page that opened it: the chosen town's id. */
@FlutterEventName("select_city_finish_event")
public class SelectCityFinishEvent {
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
