package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The user's stored state: the chosen city and the account.
 */
public class DBUtil {
    private static final String FILE = "qts_db";
    private static final String CITY_NAME = "cityName";
    private static final String CITY_ID = "cityId";
    // the account, written when the user logs in; empty (0) while logged out
    private static final String TOKEN = "token";
    private static final String JWT = "jwt";
    private static final String USER_ID = "userId";
    // written by the city selection when the user picks a city by hand
    private static final String MANUAL_SELECT_CITY_ID = "manualSelectCityId";
    // the version code of the app the city picker last ran in
    private static final String FIRST_GUIDE = "firstGuide";
    // the city a job search is limited to, chosen in the internship list's city picker (0: none)
    private static final String FILTER_CITY_ID = "filterCityId";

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

    public static int getFilterCityId(Context context) {
        return sp(context).getInt(FILTER_CITY_ID, 0);
    }

    public static void setFilterCityId(Context context, int cityId) {
        sp(context).edit().putInt(FILTER_CITY_ID, cityId).apply();
    }

    public static String getToken(Context context) {
        return sp(context).getString(TOKEN, "");
    }

    public static String getJwt(Context context) {
        return sp(context).getString(JWT, "");
    }

    public static long getUserId(Context context) {
        return sp(context).getLong(USER_ID, 0);
    }

    public static void setToken(Context context, String token) {
        sp(context).edit().putString(TOKEN, token).apply();
    }

    public static void setJwt(Context context, String jwt) {
        sp(context).edit().putString(JWT, jwt).apply();
    }

    public static void setUserId(Context context, long userId) {
        sp(context).edit().putLong(USER_ID, userId).apply();
    }

    /** forgets the account: nobody is logged in afterwards */
    public static void clearLogin(Context context) {
        sp(context).edit().remove(TOKEN).remove(JWT).remove(USER_ID).apply();
    }

    /** the device's model, "Pixel 7" */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemProduct() {
        return Build.PRODUCT;
    }

    /** the Android release, "14" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** the city the user picked by hand, 0 when none */
    public static int getManualSelectCityId(Context context) {
        return sp(context).getInt(MANUAL_SELECT_CITY_ID, 0);
    }

    public static int getFirstGuide(Context context) {
        return sp(context).getInt(FIRST_GUIDE, 0);
    }

    public static void setFirstGuide(Context context, int versionCode) {
        sp(context).edit().putInt(FIRST_GUIDE, versionCode).apply();
    }
}
