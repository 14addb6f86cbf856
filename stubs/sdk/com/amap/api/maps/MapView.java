/*
 * Stand-in for AMap's 3D map SDK (not served): the map view. It draws a plain background (no tiles) and
 * holds one AMap, which keeps the markers and the camera. The map counts as loaded once the view first
 * resumes: OnMapLoadedListener is then called on the main thread, as AMap does after its first render.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFEAF0E4"));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        post(map::loaded);
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }
}
