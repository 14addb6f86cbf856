/*
 * Shows toasts through the application object returned by QtsApplication.getInstance, so callers
 * need no Context. The resource-id overloads look their string up through that same context. Only
 * showCustomizeToast takes a context, and it uses that context's application context, always for
 * the short duration.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.widget.Toast;

import com.obdatix.base.QtsApplication;

public class ToastUtils {

    public static void shortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortStr(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortStr(int resId) {
        show(appContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongStr(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongStr(int resId) {
        show(appContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showCustomizeToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void show(String msg, int duration) {
        Toast.makeText(appContext(), msg, duration).show();
    }

    private static Context appContext() {
        return QtsApplication.getInstance();
    }
}
