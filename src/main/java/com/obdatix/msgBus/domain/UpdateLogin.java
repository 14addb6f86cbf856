/*
 * Event carrying a login state change, tagged with a Flutter event name, plus a needDefaultToast
 * flag.
 */
package com.obdatix.msgBus.domain;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 功能描述:登录状态改变
 */
@FlutterEventName("QTSLoginNotfication")
public class UpdateLogin {
    public boolean isLogin;
    public boolean needDefaultToast;

    /**
     * needDefaultToast defaults to true here.
     */
    public UpdateLogin(boolean isLogin) {
        this.isLogin = isLogin;
        this.needDefaultToast = true;
    }

    public UpdateLogin(boolean isLogin, boolean needDefaultToast) {
        this.isLogin = isLogin;
        this.needDefaultToast = needDefaultToast;
    }
}
