/*
 * Forwards isCanOpen and saveOpenDate unchanged to OpenDateUtil, with the same context and key,
 * and returns its answer.
 */
package base.app.common.util;

import android.content.Context;

import com.obdatix.core.helper.OpenDateUtil;

public class OpenDateUtils {

    public static boolean isCanOpen(Context context, String key) {
        return OpenDateUtil.isCanOpen(context, key);
    }

    public static void saveOpenDate(Context context, String key) {
        OpenDateUtil.saveOpenDate(context, key);
    }
}
