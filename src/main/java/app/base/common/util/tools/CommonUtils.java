/*
 * Static shortcuts over shared helpers: dp is turned into pixels by ScreenUtils, a user counts as
 * logged in whenever LogoutChecker does not report a logout, and the login page opens by its
 * router path.
 */
package app.base.common.util.tools;

import android.content.Context;

import com.obdatix.common.util.LogoutChecker;
import com.obdatix.common.util.ScreenUtils;
import com.obdatix.router.base.core.helper.RouterHelper;

public class CommonUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static boolean isLogin(Context context) {
        return !LogoutChecker.isLogout(context);
    }

    public static void jumpToLogin(Context context) {
        RouterHelper.newInstance("/login/login").navigation(context);
    }
}
