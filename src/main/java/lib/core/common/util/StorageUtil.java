/*
 * Returns whatever StorageUtils.getDefStorage gives for the same context.
 */
package lib.core.common.util;

import android.content.Context;

import app.base.storage.SpUtils;

public class StorageUtil {

    public static SpUtils getDefStorage(Context context) {
        return StorageUtils.getDefStorage(context);
    }
}
