/* Stand-in for AMap's search SDK (not served): one place. */
package com.amap.api.services.core;

public class PoiItemV2 {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String adName;
    private final String cityName;
    private final String provinceName;

    public PoiItemV2(String title, String snippet, LatLonPoint latLonPoint, String adName, String cityName, String provinceName) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.adName = adName;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    public String getTitle() {
        return title;
    }

    /** the address */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** the district */
    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
