/*
 * Relays a page event to the app: the "notify" params' name and content go to the NotifyCallback
 * set on this subscriber, and then the page gets success.
 */
package app.core.bridge.subscribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "notify": the page posts an app event (params: {"name": the event's name, "content": its fields as JSON}).
 */
public class NotifySubscribe implements Subscriber {
    public interface NotifyCallback {
        void onNotify(String name, String content);
    }

    /**
     * Stays null until setNotifyCallback is called; events that arrive before then are dropped but
     * still answered with success.
     */
    private NotifyCallback notifyCallback;

    public void setNotifyCallback(NotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public String subscribe() {
        return "notify";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String name = params == null ? null : params.getString("name");
        // Missing params, and a name that is absent or empty, fail with bad params before the
        // callback is touched.
        if (TextUtils.isEmpty(name)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        if (notifyCallback != null) {
            // content is passed on as the raw string from params, possibly null, and is not parsed
            // here.
            notifyCallback.onNotify(name, params.getString("content"));
        }
        function.onCallBack(ResponseMessage.success(null));
    }
}
