/* Stand-in for AMap's 3D map SDK (not served): its privacy-compliance switches, which must be set before a map is made; nothing is kept. */
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
