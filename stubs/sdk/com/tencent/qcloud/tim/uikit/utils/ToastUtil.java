/* Stand-in for the IM UI kit's toasts (the kit is not served); the kit's context is the app's. */
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.obdatix.base.QtsApplication;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        Toast.makeText(QtsApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
