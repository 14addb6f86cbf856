package lib.app.common.util;

import android.content.Context;

import app.base.storage.SpUtils;

public class PrefStorageUtil {
    // the file AppUtil also opens by name for the cached device id
    private static final String PRF_STORAGE = "qtsprf";

    public static SpUtils getPrfStorage(Context context) {
        return SpUtils.getInstance(context, PRF_STORAGE);
    }
}
