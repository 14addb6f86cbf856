/*
 * Writes error messages to Android's log.
 */
package app.core.common.util.log;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into "null".
        Log.e(tag, String.valueOf(msg));
    }
}
