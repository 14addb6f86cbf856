/* Stand-in for AMap's location SDK (not served): the listener the location client answers. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
