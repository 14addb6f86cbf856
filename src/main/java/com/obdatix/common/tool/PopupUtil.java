package com.obdatix.common.tool;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.obdatix.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets a popup open at most once a calendar day: saveOpenDate keeps today's date as the popup's value
 * (SPUtil.getStringPopupValue), and isCanOpen is false while that date is today. showPopwindow opens a
 * list's filter popup under its filter bar.
 */
public class PopupUtil {

    public static boolean isCanOpen(Context context, String key) {
        return !today().equals(SPUtil.getStringPopupValue(context, key, ""));
    }

    public static void saveOpenDate(Context context, String key) {
        SPUtil.setStringPopupValue(context, key, today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** shows the popup under the anchor, as tall as the screen below it */
    public static void showPopwindow(PopupWindow popup, View anchor, Context context) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popup.setHeight(context.getResources().getDisplayMetrics().heightPixels - location[1] - anchor.getHeight());
        popup.showAsDropDown(anchor);
    }
}
