/*
 * Forwards to StatusBarUtil.setImmersedMode and passes the activity and darkText unchanged.
 */
package core.shared.common.util;

import android.app.Activity;

import app.core.common.util.StatusBarUtil;

public class ImmersedModeUtil {

    public static void setImmersedMode(Activity activity, boolean darkText) {
        StatusBarUtil.setImmersedMode(activity, darkText);
    }
}
