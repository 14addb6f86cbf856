package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The system's runtime permissions. The result of a request arrives in the activity's
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

    public static boolean checkSystemPermissionStatus(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSystemPermission(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** false once the user has refused with "don't ask again" (and before the first request) */
    public static boolean shouldShowRequestPermissionRationaleState(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
