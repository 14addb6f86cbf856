package com.obdatix.common.util.ext

import android.content.Context
import com.obdatix.common.util.login.LoginHelper

/** Login checks for pages written in Kotlin (as LoginHelper). */
object LoginUtils {
    fun isLogin(context: Context): Boolean = LoginHelper.isLogin(context)

    fun jumpToLogin(context: Context) = LoginHelper.jumpToLogin(context)
}
