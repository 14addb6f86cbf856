package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored state: the chosen city and the account.
 */
public class DBUtil {
    private static final String FILE = "qts_db";
    private static final String CITY_NAME = "cityName";
    private static final String CITY_ID = "cityId";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCityName(Context context) {
        return sp(context).getString(CITY_NAME, "");
    }

    public static void setCityName(Context context, String cityName) {
        sp(context).edit().putString(CITY_NAME, cityName).apply();
    }

    public static int getCityId(Context context) {
        return sp(context).getInt(CITY_ID, 0);
    }

    public static void setCityId(Context context, int cityId) {
        sp(context).edit().putInt(CITY_ID, cityId).apply();
    }
}
