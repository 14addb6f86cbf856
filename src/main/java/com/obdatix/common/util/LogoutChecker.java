package com.obdatix.common.util;

import android.content.Context;
import android.text.TextUtils;

public class LogoutChecker {

    /** true while no user is logged in, that is while no token is stored */
    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }
}
