/*
 * Parses the "share" params into a ShareBean and passes it, with the answer function, to the
 * registered Callback, leaving the answer to it.
 */
package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "share": the page sets what it shares and whether the title bar shows the share button.
 */
public class ShareSubscribe extends CallbackSubscribe<ShareSubscribe.Callback> {
    public interface Callback {
        void onCall(ShareBean bean, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        ShareBean bean = message.paramsAs(ShareBean.class);
        // A null bean fails with bad params; with a bean but no callback set, the call goes
        // unanswered.
        if (bean == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(bean, function);
        }
    }
}
