/*
 * Stand-in for the QQ open SDK's entry (not served). No QQ answers on this device, so a sign-in ends
 * at once as not signed in (onError).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ未登录", "QQ is not installed"));
        return -1;
    }
}
