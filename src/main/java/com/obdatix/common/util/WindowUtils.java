package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import app.core.common.util.StatusBarUtil;

public class WindowUtils {

    /** The context is the activity to draw under a transparent status bar, with dark icons when darkText is true. */
    public static void setImmersedMode(Context context, boolean darkText) {
        StatusBarUtil.setImmersedMode((Activity) context, darkText);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /** Hides the status and navigation bars of the window until the user swipes them back. */
    public static void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
