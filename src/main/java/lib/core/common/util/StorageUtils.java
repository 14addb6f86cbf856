package lib.core.common.util;

import android.content.Context;

import app.base.storage.SpUtils;

public class StorageUtils {
    private static final String DEF_STORAGE = "qts_def_storage";

    /** The app's default storage, shared by every caller of getDefStorage. */
    public static SpUtils getDefStorage(Context context) {
        return SpUtils.getInstance(context, DEF_STORAGE);
    }
}
