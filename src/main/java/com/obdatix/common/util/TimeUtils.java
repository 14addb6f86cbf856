package com.obdatix.common.util;

import java.util.Locale;

public class TimeUtils {

    /** a count-down in milliseconds as "HH:mm:ss" (whole seconds, rounded down) */
    public static String convertSecond(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
