/* Stand-in for AMap's 3D map SDK (not served): a custom map style; the plain map draws no style. */
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    public CustomMapStyleOptions setStyleData(byte[] data) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] data) {
        return this;
    }
}
