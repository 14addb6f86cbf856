/*
 * Passes isNetWork straight to NetworkUtil with the given context and returns its answer.
 */
package lib.core.common.util;

import android.content.Context;

import app.core.common.util.NetworkUtil;

public class NetworkUtils {

    public static boolean isNetWork(Context context) {
        return NetworkUtil.isNetWork(context);
    }
}
