/*
 * Screen sizes and unit conversions: the height comes straight from the context's display metrics,
 * and the rest come from ScreenUtils and StatusBarUtil.
 */
package com.obdatix.common.util;

import android.content.Context;

import app.core.common.util.StatusBarUtil;

public class ScreenUtil {

    /**
     * heightPixels is the current display height in pixels, so the value changes when the screen
     * rotates.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return ScreenUtils.getDisplayWidth(context);
    }

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return ScreenUtils.sp2px(context, sp);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
