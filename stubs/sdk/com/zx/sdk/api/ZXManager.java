/*
 * Stand-in for the ZX device identifier SDK, which no registry serves. It is never granted the device
 * permission it asks for, so no ZXID is issued and the app keeps the ids it stored.
 */
package com.zx.sdk.api;

import android.content.Context;

public class ZXManager {
    public static void setEnable(boolean enable) {
    }

    public static void allowPermissionDialog(boolean allow) {
    }

    public static void addZXIDChangedListener(ZXIDChangedListener listener) {
        // no ZXID is ever issued, so none changes
    }

    public static void checkPermission(Context context, PermissionCallback callback) {
        callback.onUnauthorized();
    }

    public static void getZXID(ZXIDListener listener) {
        listener.onFailed(-1, "unauthorized");
    }
}
