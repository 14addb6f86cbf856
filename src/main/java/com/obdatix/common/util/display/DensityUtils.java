/*
 * dp-to-pixel conversion that forwards to ScreenUtils.dp2px, rounding included.
 */
package com.obdatix.common.util.display;

import android.content.Context;

import com.obdatix.common.util.ScreenUtils;

public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
