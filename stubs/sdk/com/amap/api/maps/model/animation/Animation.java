/* Stand-in for AMap's 3D map SDK (not served): a marker animation; nothing moves on the plain map. */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
