/*
 * Parses the "nativeTitle" params into a NativeTitleBean and passes it, with the answer function,
 * to the registered Callback, leaving both the title change and the answer to it.
 */
package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "nativeTitle": the page sets the title bar's title.
 */
public class NativeTitleSubscribe extends CallbackSubscribe<NativeTitleSubscribe.Callback> {
    public interface Callback {
        void onCall(NativeTitleBean bean, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "nativeTitle";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        NativeTitleBean bean = message.paramsAs(NativeTitleBean.class);
        // A null bean is rejected with a bad-params failure; otherwise the answer is the
        // callback's, and with no callback set nothing answers.
        if (bean == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(bean, function);
        }
    }
}
