/*
 * Parses the "shareByWeb" params as a JSON array of ShareByWebBean and passes the list, with the
 * answer function, to the registered Callback, leaving the answer to it.
 */
package app.core.bridge.subscribe;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.ShareByWebBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.List;

/**
 * "shareByWeb": the page sets what it shares on each platform (params: a list of ShareByWebBean).
 */
public class ShareByWebSubscribe extends CallbackSubscribe<ShareByWebSubscribe.Callback> {
    public interface Callback {
        void onCall(List<ShareByWebBean> beans, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "shareByWeb";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        List<ShareByWebBean> beans;
        try {
            // The raw params string is parsed here as an array, not through paramsAs.
            beans = JSON.parseArray(message.getParams(), ShareByWebBean.class);
        } catch (RuntimeException e) {
            beans = null;
        }
        if (beans == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(beans, function);
        }
    }
}
