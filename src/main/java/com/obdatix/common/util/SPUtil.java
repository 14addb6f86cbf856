package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small states, kept in one SharedPreferences file.
 */
public class SPUtil {
    private static final String FILE = "qts_sp";
    private static final String LEADING_SWITCH = "leadingSwitch";
    // written by the location component with the city the device is located in
    public static final String LOCATION_CITY = "locationCity";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** true once the guide has been passed */
    public static boolean getLeadingSwitch(Context context) {
        return sp(context).getBoolean(LEADING_SWITCH, false);
    }

    public static void setLeadingSwitch(Context context, boolean passed) {
        sp(context).edit().putBoolean(LEADING_SWITCH, passed).apply();
    }

    public static String getLocationCity(Context context) {
        return sp(context).getString(LOCATION_CITY, "");
    }
}
