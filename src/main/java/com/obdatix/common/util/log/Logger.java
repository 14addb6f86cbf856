package com.obdatix.common.util.log;

import android.util.Log;

public class Logger {
    private static final String UI_TAG = "UI";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs what a screen received (results handed back to the page) under one tag. */
    public static void ui(String msg) {
        Log.d(UI_TAG, String.valueOf(msg));
    }
}
