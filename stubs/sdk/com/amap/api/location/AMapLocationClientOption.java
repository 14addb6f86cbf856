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
}
