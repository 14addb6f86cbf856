package com.obdatix.core.helper;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.storage.SpUtils;

/**
 * Lets something (a dialog, a tip) open at most once a calendar day per key: saveOpenDate stores
 * today's date under the key, and isCanOpen is false while the stored date is today.
 */
public class OpenDateUtil {
    private static final String OPEN_DATE_STORAGE = "qts_open_date";

    public static boolean isCanOpen(Context context, String key) {
        return !today().equals(SpUtils.getInstance(context, OPEN_DATE_STORAGE).getString(key, ""));
    }

    public static void saveOpenDate(Context context, String key) {
        SpUtils.getInstance(context, OPEN_DATE_STORAGE).setString(key, today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
