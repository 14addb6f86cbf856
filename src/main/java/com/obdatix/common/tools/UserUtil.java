/*
 * Reports the logged-out state by deferring to LogoutChecker, which checks for a stored token.
 */
package com.obdatix.common.tools;

import android.content.Context;

import com.obdatix.common.util.LogoutChecker;

public class UserUtil {

    public static boolean isLogout(Context context) {
        return LogoutChecker.isLogout(context);
    }
}
