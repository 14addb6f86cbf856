/*
 * Passes each message unchanged to the ToastUtils method of the same name; showCustomizeToast also
 * hands over the caller's context.
 */
package com.obdatix.common.tools;

import android.content.Context;

import com.obdatix.common.util.ToastUtils;

public class ToastUtil {

    public static void shortToast(String msg) {
        ToastUtils.shortToast(msg);
    }

    public static void showShortStr(String msg) {
        ToastUtils.showShortStr(msg);
    }

    public static void showCustomizeToast(Context context, String msg) {
        ToastUtils.showCustomizeToast(context, msg);
    }
}
