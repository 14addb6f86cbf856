/* Stand-in for AMap's 3D map SDK (not served): a marker's fade from one opacity to another. */
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    public AlphaAnimation(float fromAlpha, float toAlpha) {
    }
}
