package com.obdatix.common.tools;

import android.content.Context;

/** Share helpers. */
public class ShareUtil {
    /** a mini program page's path with the app's mark, so the page knows the share came from the app */
    public static String getMiniWithSuffix(Context context, String path) {
        return path + (path.contains("?") ? "&" : "?") + "from=android";
    }
}
