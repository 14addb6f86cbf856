/* Stand-in for AMap's location SDK (not served): how the location client locates. */
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean onceLocation;

    /** true: one answer per startLocation; false (AMap's default): an answer every 2 seconds until stopLocation */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /*
     * How AMap locates (mode, Wi-Fi scans, sensors, the address, its service): the stand-in answers its
     * fixed point whatever they are, so they are not kept.
     */
    public static void setOpenAlwaysScanWifi(boolean open) {
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setSelfStartServiceEnable(boolean enable) {
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
