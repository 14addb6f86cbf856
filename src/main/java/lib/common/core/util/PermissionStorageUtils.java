package lib.common.core.util;

import android.content.Context;

import app.base.storage.SpUtils;

/**
 * Where the user's in-app permission choices and request times are kept.
 */
public class PermissionStorageUtils {
    private static final String PERMISSION_STORAGE = "qts_permission";

    public static SpUtils getPermissionStorage(Context context) {
        return SpUtils.getInstance(context, PERMISSION_STORAGE);
    }
}
