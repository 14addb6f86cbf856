/*
 * Forwards each call unchanged to ScreenUtils with the same context, so dp2px takes whole dp
 * values only and results are whatever ScreenUtils returns.
 */
package base.core.common.util;

import android.content.Context;

import com.obdatix.common.util.ScreenUtils;

public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
