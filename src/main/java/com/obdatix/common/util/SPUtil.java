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
    private static final String LOCATION_LATITUDE = "locationLatitude";
    private static final String LOCATION_LONGITUDE = "locationLongitude";
    private static final String LOCATION_TIME = "locationTime";
    private static final String LOCATION_CITY_ID = "locationCityId";
    // written when the user chooses the place to look for work around (an AddressEntity as JSON)
    private static final String CURRENT_LOCATION = "currentLocation";
    private static final String HOME_PAGE_ADDRESS = "homePageAddress";
    // on: the small tasks open their simplified home page
    private static final String SIMPLIFY_SWITCH = "simplifySwitch";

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

    /** the last location fix: its city ("杭州市"), latitude and longitude, and the time it was stored */
    public static void setLocation(Context context, String city, String latitude, String longitude) {
        sp(context).edit()
                .putString(LOCATION_CITY, city)
                .putString(LOCATION_LATITUDE, latitude)
                .putString(LOCATION_LONGITUDE, longitude)
                .putLong(LOCATION_TIME, System.currentTimeMillis())
                .apply();
    }

    /** "" before the first fix */
    public static String getLatitude(Context context) {
        return sp(context).getString(LOCATION_LATITUDE, "");
    }

    /** "" before the first fix */
    public static String getLongitude(Context context) {
        return sp(context).getString(LOCATION_LONGITUDE, "");
    }

    /** milliseconds of the last fix, 0 before the first */
    public static long getLocationTime(Context context) {
        return sp(context).getLong(LOCATION_TIME, 0);
    }

    /** id of the open city the last fix is in, 0 when unknown or not open */
    public static int getLocationCityId(Context context) {
        return sp(context).getInt(LOCATION_CITY_ID, 0);
    }

    public static void setLocationCityId(Context context, int townId) {
        sp(context).edit().putInt(LOCATION_CITY_ID, townId).apply();
    }

    /** the place the user chose, an AddressEntity as JSON; "" before any */
    public static String getCurrentLocation(Context context) {
        return sp(context).getString(CURRENT_LOCATION, "");
    }

    /** the address the home page shows ("杭州·西湖文化广场") */
    public static void setHomePageAddress(Context context, String address) {
        sp(context).edit().putString(HOME_PAGE_ADDRESS, address).apply();
    }

    public static boolean getSimplifySwitch(Context context) {
        return sp(context).getBoolean(SIMPLIFY_SWITCH, false);
    }
}
