/*
 * Turns on the immersive status bar through StatusBarUtil, passing the activity and darkText along
 * unchanged.
 */
package com.obdatix.common.util;

import android.app.Activity;

import app.core.common.util.StatusBarUtil;

public class ImmersionUtil {

    public static void setImmersedMode(Activity activity, boolean darkText) {
        StatusBarUtil.setImmersedMode(activity, darkText);
    }
}
