/*
 * Writes a page message to the app log under the "H5" tag and always answers success.
 */
package app.core.bridge.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.log.Logger;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "log": the page writes params.msg to the app's log (tag "H5").
 */
public class LogSubscribe implements Subscriber {

    @Override
    public String subscribe() {
        return "log";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        // When params do not parse as a JSON object, the raw params string is logged instead; a
        // parsed object without "msg" passes null.
        Logger.i("H5", params == null ? message.getParams() : params.getString("msg"));
        function.onCallBack(ResponseMessage.success(null));
    }
}
