/*
 * Static helpers for the older screens. The account fields (token, identity, phone, name, student
 * id, head image, profile flag and message switch) live in the private qts_old_user preferences
 * and are written with apply, so a read right after a set in the same process already sees the new
 * value. The city comes from DBUtil instead, and login state is judged from the stored token
 * alone.
 */
package com.obdatix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.obdatix.common.util.DBUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The older screens' helpers: their account (kept apart from the newer login's), the chosen city (the
 * app's own, DBUtil), starting screens, checks and formats.
 */
public class BaseUtils {
    private static final String FILE = "qts_old_user";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file to this app; each call looks the preferences up again, and
        // Android caches them by name.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** true for null, "" and blanks */
    public static boolean isEmpty(String text) {
        // Trims before checking, so "  " counts as empty while " a " does not.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** a user is logged in while a token is stored */
    public static boolean isLogined(Context context) {
        // Calling setToken with "" or blanks therefore logs the user out as far as these screens
        // are concerned.
        return !isEmpty(getToken(context));
    }

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startActivity(Activity activity, Class<?> target, Bundle extras) {
        activity.startActivity(new Intent(activity, target).putExtras(extras));
    }

    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target).putExtras(extras), requestCode);
    }

    public static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        // Locale.CHINA fixes the month and day names whatever the device language, and an invalid
        // pattern throws.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** eleven digits starting with 1 */
    public static boolean checkMobileNumber(String mobile) {
        // matches needs the whole string to fit, so "12345678901" passes, while "+8612345678901"
        // or a 12-digit number fails.
        return mobile != null && Pattern.matches("1\\d{10}", mobile);
    }

    public static boolean checkEmail(String mail) {
        return mail != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", mail);
    }

    public static int getCityId(Context context) {
        return DBUtil.getCityId(context);
    }

    public static String getCityName(Context context) {
        return DBUtil.getCityName(context);
    }

    public static String getToken(Context context) {
        // Empty when no token was ever stored.
        return sp(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        sp(context).edit().putString("token", token).apply();
    }

    public static String getIdentity(Context context) {
        return sp(context).getString("identity", "");
    }

    public static void setIdentity(Context context, String identity) {
        sp(context).edit().putString("identity", identity).apply();
    }

    public static String getPhone(Context context) {
        return sp(context).getString("phone", "");
    }

    public static void setPhone(Context context, String phone) {
        sp(context).edit().putString("phone", phone).apply();
    }

    public static String getName(Context context) {
        return sp(context).getString("name", "");
    }

    public static void setName(Context context, String name) {
        sp(context).edit().putString("name", name).apply();
    }

    public static int getStudentId(Context context) {
        // 0 when none was stored.
        return sp(context).getInt("studentId", 0);
    }

    public static void setStudentId(Context context, int studentId) {
        sp(context).edit().putInt("studentId", studentId).apply();
    }

    public static String getHeadImage(Context context) {
        return sp(context).getString("headImg", "");
    }

    public static void setHeadImg(Context context, String url) {
        sp(context).edit().putString("headImg", url).apply();
    }

    /** whether the profile has every field filled in */
    public static void setInfoFull(Context context, boolean full) {
        sp(context).edit().putBoolean("infoFull", full).apply();
    }

    /** the message switch of the settings; on until the user turns it off */
    public static boolean getMessageAble(Context context) {
        return sp(context).getBoolean("messageAble", true);
    }

    public static void setMessageAble(Context context, boolean able) {
        sp(context).edit().putBoolean("messageAble", able).apply();
    }
}
