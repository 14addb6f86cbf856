/*
 * Opens the system dialer for the "phone" call with the number prefilled, starting an ACTION_DIAL
 * intent from the hosting activity.
 */
package app.core.bridge.subscribe;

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
 * "phone": the dialer opens with params.phone filled in.
 */
public class PhoneSubscribe implements Subscriber {
    private final Activity activity;

    public PhoneSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "phone";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String phone = params == null ? null : params.getString("phone");
        // Null params, a missing phone key and an empty string all fail with bad params and start
        // nothing.
        if (TextUtils.isEmpty(phone)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        // The value is prefixed to form the URI, so phone "123" becomes "tel:123". ACTION_DIAL
        // only fills in the number; the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        function.onCallBack(ResponseMessage.success(null));
    }
}
