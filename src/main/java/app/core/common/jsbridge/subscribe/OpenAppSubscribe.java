/*
 * Builds an intent from the page's params, checks that something on the device can handle it, and
 * starts it; each outcome answers the callback once. A url takes priority and becomes an
 * ACTION_VIEW intent, narrowed to packageName when both are given. A packageName given alone uses
 * that package's launch intent.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "openApp": the page opens another app, by its link (params.url, for example weixin://) or its package
 * (params.packageName); an app that isn't installed is answered with code 1.
 */
public class OpenAppSubscribe implements Subscriber {
    private final Activity activity;

    public OpenAppSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "openApp";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String url = params == null ? null : params.getString("url");
        String packageName = params == null ? null : params.getString("packageName");
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        } else if (!TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher screen, and the check below turns that into code 1.
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // With neither url nor packageName, intent stays null and the call fails with code 1, not
        // with bad params.
        if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            function.onCallBack(ResponseMessage.failure(1, "未安装该应用"));
            return;
        }
        activity.startActivity(intent);
        function.onCallBack(ResponseMessage.success(null));
    }
}
