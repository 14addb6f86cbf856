/*
 * Reads params.url for the "saveImage" call and hands it, with the answer function, to the
 * registered Callback, leaving both the saving and the answer to it.
 */
package app.core.bridge.subscribe;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "saveImage": the page saves the picture at params.url to the photo album.
 */
public class SaveImageSubscribe extends CallbackSubscribe<SaveImageSubscribe.Callback> {
    public interface Callback {
        void onCall(String url, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "saveImage";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String url = params == null ? null : params.getString("url");
        // Missing params, and a url that is absent or empty, fail with bad params; any other url
        // is passed on unchecked, and with no callback set the call goes unanswered.
        if (TextUtils.isEmpty(url)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(url, function);
        }
    }
}
