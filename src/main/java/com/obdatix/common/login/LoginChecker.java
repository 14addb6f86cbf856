package com.obdatix.common.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.obdatix.common.util.LogoutChecker;

public class LoginChecker {
    private static final String NEED_LOGIN = "needLogin";

    /**
     * true when the route asks for a logged-in user (its extras hold needLogin=true, as a boolean or,
     * from a link's query, as text) and nobody is logged in.
     */
    public static boolean needLogin(Context context, Postcard postcard) {
        if (postcard == null) {
            return false;
        }
        return Boolean.parseBoolean(String.valueOf(postcard.getExtras().get(NEED_LOGIN)))
                && LogoutChecker.isLogout(context);
    }
}
