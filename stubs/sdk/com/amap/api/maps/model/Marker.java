/*
 * Stand-in for AMap's 3D map SDK (not served): a marker on the map. It keeps its options (point and
 * picture), an object the app hangs on it, and its place in the drawing order (setToTop puts it last).
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private static int count;

    private final String id;
    private final com.amap.api.maps.AMap map;
    private final MarkerOptions options;
    private Object object;
    private int zIndex;

    public Marker(com.amap.api.maps.AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.id = "Marker" + (++count);
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        zIndex = ++count;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** the plain map shows a marker at once: animations are taken and not played */
    public void setAnimation(Animation animation) {
    }

    public boolean startAnimation() {
        return true;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
