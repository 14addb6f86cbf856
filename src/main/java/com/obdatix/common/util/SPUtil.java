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
    /** the Alipay account id the user authorised (user id, as the web pages' withdrawals use it) */
    private static final String ALIPAY_AUTH_ID = "alipayAuthId";
    private static final String WECHAT_AUTH_OPEN_ID = "wechatAuthOpenId";
    private static final String JOB_SQUARE_POINT_TIME = "jobSquarePointVisibleTime";
    private static final String JOB_SQUARE_POINT_COUNT = "jobSquarePointVisibleCount";
    private static final String GLOBAL_MSG_SWITCH = "globalMsgSwitch";
    private static final String GLOBAL_MSG_VIBRATE_SWITCH = "globalMsgVibrateSwitch";
    private static final String USER_INFO_COLLECT_STATE = "userInfoCollectComponentState";
    // the small values of popups and guides (the day one was shown, ...), each under its popup's key
    private static final String POPUP_FILE = "qts_popup";
    // the times a guide was closed, each under the guide's key
    private static final String PERMISSION_TIME_FILE = "qts_permission_time";
    // the city the server placed the device's IP in, and its kind
    private static final String IP_CITY_ID = "ipCityId";
    private static final String IP_CITY_TYPE = "ipCityType";
    // how many times the job detail's insurance gift dialog was shown, and the most it may be
    private static final String JOB_DETAIL_INSURE_DIALOG_COUNT = "jobDetailInsureDialogCount";
    private static final int JOB_DETAIL_INSURE_DIALOG_MAX = 3;
    // the day (yyyy-MM-dd) the course contact guide was last shown on a job detail
    private static final String CONTACT_GUIDE_DAY = "showContactGuidePopWindow";
    // off once the user ticked "don't ask again" in the chat-before-applying dialog
    private static final String DIRECT_CONFIRM_DIALOG = "directConfirmDialog";
    // the city pickers: whether the user chose a city, whether it differs from the one before
    private static final String CITY_SELECTED = "citySelected";
    private static final String CITY_CHANGE = "cityChange";
    // when (milliseconds) the city pickers last showed the location-service and location-permission tips
    private static final String LOCATION_POP = "locationPop";
    private static final String LOCATION_PERMISSION = "locationPermission";
    // the places chosen in the address search, newest first (a list of AddressEntity as JSON)
    private static final String SEARCH_HISTORY_LOCATION = "searchHistoryLocation";
    private static final String WECHAT_NOTIFICATION_DIALOG_TIME = "openWechatNotificationDialogTime";

    private static final String FIRST_GET_UP_PUNCH = "firstGetUpPunch";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** true once the guide has been passed */
    public static boolean getLeadingSwitch(Context context) {
        return sp(context).getBoolean(LEADING_SWITCH, false);
    }

    /** whether the user agreed to the privacy policy, which passing the guide into login does */
    public static boolean hasAgreePrivacy(Context context) {
        return getLeadingSwitch(context);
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

    public static void setCurrentLocation(Context context, String addressJson) {
        sp(context).edit().putString(CURRENT_LOCATION, addressJson).apply();
    }

    /** the address the home page shows ("杭州·西湖文化广场") */
    public static void setHomePageAddress(Context context, String address) {
        sp(context).edit().putString(HOME_PAGE_ADDRESS, address).apply();
    }

    public static boolean getSimplifySwitch(Context context) {
        return sp(context).getBoolean(SIMPLIFY_SWITCH, false);
    }

    /** the day ("yyyy-MM-dd") the job-square bubble was first shown, "" before it ever was */
    public static String getJobSquarePointVisibleTime(Context context) {
        return sp(context).getString(JOB_SQUARE_POINT_TIME, "");
    }

    public static void setJobSquarePointVisibleTime(Context context, String day) {
        sp(context).edit().putString(JOB_SQUARE_POINT_TIME, day).apply();
    }

    /** how many times the job-square bubble was shown on that day */
    public static int getJobSquarePointVisibleCount(Context context) {
        return sp(context).getInt(JOB_SQUARE_POINT_COUNT, 0);
    }

    public static void setJobSquarePointVisibleCount(Context context, int count) {
        sp(context).edit().putInt(JOB_SQUARE_POINT_COUNT, count).apply();
    }

    /** whether new messages show as a banner over the app; on unless turned off */
    public static boolean isGlobalMsgSwitchOpen(Context context) {
        return sp(context).getBoolean(GLOBAL_MSG_SWITCH, true);
    }

    public static void setGlobalMsgSwitch(Context context, boolean open) {
        sp(context).edit().putBoolean(GLOBAL_MSG_SWITCH, open).apply();
    }

    /** whether new messages vibrate */
    public static void setGlobalMsgVibrateSwitch(Context context, boolean open) {
        sp(context).edit().putBoolean(GLOBAL_MSG_VIBRATE_SWITCH, open).apply();
    }

    /** when (milliseconds) the user last answered or closed the card that asks for their information */
    public static void setUserInfoCollectComponentState(Context context, long time) {
        sp(context).edit().putLong(USER_INFO_COLLECT_STATE, time).apply();
    }

    public static String getStringPopupValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(POPUP_FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        context.getSharedPreferences(POPUP_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        context.getSharedPreferences(POPUP_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void setAlipayAuthUserId(Context context, String userId) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(ALIPAY_AUTH_ID, userId).apply();
    }

    /** the id setAlipayAuthUserId kept, "" before any */
    public static String getAlipayAuthOpenId(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(ALIPAY_AUTH_ID, "");
    }

    public static void setWechatAuthOpenId(Context context, String openId) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(WECHAT_AUTH_OPEN_ID, openId).apply();
    }

    /** when (milliseconds) the dialog asking to open WeChat notifications was last shown */
    public static void setOpenWechatNotificationDialogTime(Context context, long time) {
        sp(context).edit().putLong(WECHAT_NOTIFICATION_DIALOG_TIME, time).apply();
    }

    /** when (milliseconds) the guide of this key was last closed, 0 if never */
    public static long getPermissionTime(Context context, String key) {
        return context.getSharedPreferences(PERMISSION_TIME_FILE, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void updatePermissionTime(Context context, String key, long time) {
        context.getSharedPreferences(PERMISSION_TIME_FILE, Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    /** id of the city the device's IP is in, 0 when unknown */
    public static int getIpCityId(Context context) {
        return sp(context).getInt(IP_CITY_ID, 0);
    }

    public static int getIpCityType(Context context) {
        return sp(context).getInt(IP_CITY_TYPE, 0);
    }

    /** the job detail's insurance gift dialog is shown a few times at most */
    public static boolean canJobDetailInsureDialogShow(Context context) {
        return sp(context).getInt(JOB_DETAIL_INSURE_DIALOG_COUNT, 0) < JOB_DETAIL_INSURE_DIALOG_MAX;
    }

    public static void setJobDetailInsureDialogShowCount(Context context) {
        SharedPreferences sp = sp(context);
        sp.edit().putInt(JOB_DETAIL_INSURE_DIALOG_COUNT, sp.getInt(JOB_DETAIL_INSURE_DIALOG_COUNT, 0) + 1).apply();
    }

    /** the day (yyyy-MM-dd) the course contact guide was last shown, null if never */
    public static String getShowContactGuidePopWindow(Context context) {
        return sp(context).getString(CONTACT_GUIDE_DAY, null);
    }

    public static void setShowContactGuidePopWindow(Context context, String day) {
        sp(context).edit().putString(CONTACT_GUIDE_DAY, day).apply();
    }

    /** whether chatting with an employer before applying asks to confirm first */
    public static boolean getDirectConfirmDialog(Context context, boolean defaultValue) {
        return sp(context).getBoolean(DIRECT_CONFIRM_DIALOG, defaultValue);
    }

    public static void setDirectConfirmDialog(Context context, boolean show) {
        sp(context).edit().putBoolean(DIRECT_CONFIRM_DIALOG, show).apply();
    }

    public static void setCitySelected(Context context, boolean selected) {
        sp(context).edit().putBoolean(CITY_SELECTED, selected).apply();
    }

    public static void setCityChange(Context context, boolean changed) {
        sp(context).edit().putBoolean(CITY_CHANGE, changed).apply();
    }

    /** 0 when the location-service tip was never shown */
    public static long getLocationPop(Context context) {
        return sp(context).getLong(LOCATION_POP, 0);
    }

    public static void setLocationPop(Context context, long time) {
        sp(context).edit().putLong(LOCATION_POP, time).apply();
    }

    /** 0 when the location-permission tip was never shown */
    public static long getLocationPermission(Context context) {
        return sp(context).getLong(LOCATION_PERMISSION, 0);
    }

    public static void setLocationPermission(Context context, long time) {
        sp(context).edit().putLong(LOCATION_PERMISSION, time).apply();
    }

    /** "" when there is no history */
    public static String getSearchHistoryLocation(Context context) {
        return sp(context).getString(SEARCH_HISTORY_LOCATION, "");
    }

    public static void setSearchHistoryLocation(Context context, String historyJson) {
        sp(context).edit().putString(SEARCH_HISTORY_LOCATION, historyJson).apply();
    }

    /** a long kept under the caller's own key, 0 when never set */
    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** whether the early-rise challenge is opened for the first time (its rules show then) */
    public static boolean getFirstGetUpPunch(Context context, boolean defaultValue) {
        return sp(context).getBoolean(FIRST_GET_UP_PUNCH, defaultValue);
    }

    public static void setFirstGetUpPunch(Context context, boolean first) {
        sp(context).edit().putBoolean(FIRST_GET_UP_PUNCH, first).apply();
    }
}
