/*
 * Converts between dp, sp and pixels with the density figures of the context's display metrics,
 * and reads the screen size in pixels. Each conversion reads the metrics on every call, so it
 * follows the resources of whichever context is passed. The Widths, Heights and Display methods
 * only forward to getScreenWidth and getScreenHeight.
 */
package com.obdatix.common.util;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
        // 2.625 gives 7.875, then 8.375, then 8.
        return (int) (dp2pxs(context, dp) + 0.5f);
    }

    public static float dp2pxs(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, int px) {
        // Rounds the same way: 10 px at density 3 gives 3.33, plus 0.5 is 3.83, so 3 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // scaledDensity follows the user's font size setting; the result is left unrounded.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidths(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeights(Context context) {
        return getScreenHeight(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }
}
