/*
 * Acts on the web view it was built with for the "webView" call: "reload" reloads it, and "goBack"
 * steps back in its history or finishes the hosting activity when there is none.
 */
package app.core.bridge.subscribe;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "webView": the page acts on its web view (params.method "reload" loads it again; "goBack" goes back in
 * its history, closing the screen when there is none).
 */
public class WebViewSubscribe implements Subscriber {
    private final Activity activity;
    private final WebView webView;

    public WebViewSubscribe(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public String subscribe() {
        return "webView";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String method = params == null ? null : params.getString("method");
        // The method name is compared case-sensitively; null params give a null method, which
        // lands in the unsupported branch.
        if ("reload".equals(method)) {
            // Success is sent before reload or goBack, since either one replaces the page that
            // would get a later answer.
            function.onCallBack(ResponseMessage.success(null));
            webView.reload();
        } else if ("goBack".equals(method)) {
            function.onCallBack(ResponseMessage.success(null));
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.finish();
            }
        } else {
            // Any other method, null included, fails with bad params and the method text appended,
            // so "rotate" yields a message ending in rotate.
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "不支持的方法：" + method));
        }
    }
}
