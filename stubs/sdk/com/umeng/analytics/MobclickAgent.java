/*
 * Stand-in for the Umeng analytics SDK (not served): it counts the time spent on each screen between
 * onResume and onPause. Nothing is counted or sent here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
