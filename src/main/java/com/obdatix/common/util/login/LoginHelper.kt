package com.obdatix.common.util.login

import android.content.Context
import com.obdatix.common.util.LogoutChecker
import com.obdatix.router.base.core.helper.RouterHelper

/** Whether the user is logged in, and the way to the login page. */
object LoginHelper {
    @JvmStatic
    fun isLogin(context: Context): Boolean = !LogoutChecker.isLogout(context)

    @JvmStatic
    fun jumpToLogin(context: Context) {
        RouterHelper.newInstance("/login/login").navigation(context)
    }
}
