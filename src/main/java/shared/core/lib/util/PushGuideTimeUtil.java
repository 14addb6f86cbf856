package shared.core.lib.util;

import android.content.Context;

import com.obdatix.common.util.SPUtil;

/** When a guide to turn notifications on may show again after the user closed it. */
public class PushGuideTimeUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** true when the guide of this key was never closed, or closed more than 24 hours ago */
    public static boolean is24Time(Context context, String key) {
        return System.currentTimeMillis() - SPUtil.getPermissionTime(context, key) > DAY;
    }
}
