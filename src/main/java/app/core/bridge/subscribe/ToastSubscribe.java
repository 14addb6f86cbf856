/*
 * Shows params.msg of the "toast" call as a short toast on the hosting activity and answers
 * success.
 */
package app.core.bridge.subscribe;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "toast": the app shows params.msg as a toast.
 */
public class ToastSubscribe implements Subscriber {
    private final Activity activity;

    public ToastSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "toast";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String msg = params == null ? null : params.getString("msg");
        // Null params, and a msg that is absent or empty, fail with bad params, so an empty toast
        // is never shown.
        if (TextUtils.isEmpty(msg)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        // LENGTH_SHORT fixes how long the toast stays; the answer goes out right after show()
        // queues it, not when it disappears.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        function.onCallBack(ResponseMessage.success(null));
    }
}
