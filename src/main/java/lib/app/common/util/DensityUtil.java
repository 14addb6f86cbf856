/*
 * Converts between dp and pixels for a context, handing each direction unchanged to ScreenUtils.
 */
package lib.app.common.util;

import android.content.Context;

import com.obdatix.common.util.ScreenUtils;

public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int px2dp(Context context, int px) {
        return ScreenUtils.px2dp(context, px);
    }
}
