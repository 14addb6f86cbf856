/*
 * Dispatches the "common" call on params.method to AppUtil helpers. "openBrowser" opens params.url
 * in a browser through the hosting activity, and "isAppInstalled" answers whether
 * params.packageName is available on the device.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.Collections;

/**
 * "common": the page's calls to the app's device helpers, by params.method: "openBrowser" opens
 * params.url in the browser; "isAppInstalled" answers {"installed": ...} for params.packageName.
 */
public class CommonSubscribe implements Subscriber {
    private final Activity activity;

    public CommonSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "common";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String method = params == null ? null : params.getString("method");
        // openBrowser also needs a non-empty url; an openBrowser call without one falls past the
        // other test to the unsupported-method failure.
        if ("openBrowser".equals(method) && !TextUtils.isEmpty(params.getString("url"))) {
            AppUtil.jumpToBrowser(activity, params.getString("url"));
            function.onCallBack(ResponseMessage.success(null));
        } else if ("isAppInstalled".equals(method)) {
            boolean installed = AppUtil.isAppAvailable(activity, params.getString("packageName"));
            // The answer data is a one-entry map, for example {"installed": true}.
            function.onCallBack(ResponseMessage.success(Collections.singletonMap("installed", installed)));
        } else {
            // Null params, a null method and any unknown name all end here, with the method
            // appended to the message.
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "不支持的方法：" + method));
        }
    }
}
