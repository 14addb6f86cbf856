/*
 * Runs as a priority 1 routing interceptor before navigation. For each postcard it either
 * continues or starts another route and interrupts the original one. The branches are tested in
 * order and the first match wins. The login checks come before the simplified task home redirect.
 */
package com.obdatix.common.route.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.obdatix.common.login.LoginChecker
import com.obdatix.common.util.LogoutChecker
import com.obdatix.common.util.SPUtil
import com.obdatix.router.base.core.helper.RouterHelper

@Interceptor(name = "login", priority = 1)
class LoginInterceptor : IInterceptor {
    /**
     * Stored by init and passed to every checker. It stays null if init has not run.
     */
    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (LoginChecker.needLogin(context, postcard)) {
            RouterHelper.newInstance("/login/login").navigation()
            // Interrupting after starting the login route drops the requested navigation.
            callback?.onInterrupt(Exception("目标页面需要登录"))
        } else if (postcard != null && postcard.getExtra() == 1 && LogoutChecker.isLogout(context)) {
            RouterHelper.newInstance("/login/login").navigation()
            callback?.onInterrupt(Exception("this is need to login"))
        } else if (postcard?.extra == 3 && LogoutChecker.isLogout(context) && !postcard.extras.getBoolean("cancel_login_redirect")) {
            // The original path is written into the same extras bundle that is forwarded to the
            // login route.
            postcard.extras.putString("target_url", postcard.path)
            RouterHelper.newInstance("/login/login").withBundle(postcard.extras).navigation()
            callback?.onInterrupt(Exception("this is need to login"))
        } else if (postcard?.path == "/smallTask/home") {
            // When the simplify switch is on, /smallTask/home is swapped for
            // /smallTask/simplify_home.
            if (SPUtil.getSimplifySwitch(context)) {
                RouterHelper.newInstance("/smallTask/simplify_home").navigation()
                callback?.onInterrupt(Exception("this is a simplify task home"))
            } else {
                callback?.onContinue(postcard)
            }
        } else {
            callback?.onContinue(postcard)
        }
    }
}
