/*
 * Parses the "displayHead" params into a DisplayHeadBean and hands it, with the answer function,
 * to the registered Callback, which shows or hides the bar and answers the page.
 */
package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "displayHead": the page shows or hides the app's title bar.
 */
public class DisplayHeadSubscribe extends CallbackSubscribe<DisplayHeadSubscribe.Callback> {
    public interface Callback {
        void onCall(DisplayHeadBean bean, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "displayHead";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        DisplayHeadBean bean = message.paramsAs(DisplayHeadBean.class);
        // A null bean is answered at once with a bad-params failure; with a bean but no callback
        // set, nothing answers the call.
        if (bean == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(bean, function);
        }
    }
}
