package com.obdatix.common.event;

/**
 * The place where the user prefers to work has changed: its name (title) and city.
 */
public class PreferenceLocationChangeEvent {
    private final String title;
    private final String cityName;

    public PreferenceLocationChangeEvent(String title, String cityName) {
        this.title = title;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }
}
