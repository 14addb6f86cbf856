/*
 * Parses the "refresh" params into a RefreshBean and passes it to the registered Callback. Unlike
 * the bean calls that leave the answer to their callback, this one answers success itself once the
 * callback returns, even when no callback is set.
 */
package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "refresh": the page asks to be loaded again each time it is shown (params: a RefreshBean).
 */
public class RefreshSubscribe extends CallbackSubscribe<RefreshSubscribe.Callback> {
    public interface Callback {
        void onRefresh(RefreshBean bean);
    }

    @Override
    public String subscribe() {
        return "refresh";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        RefreshBean bean = message.paramsAs(RefreshBean.class);
        // A null bean fails with bad params and skips the callback.
        if (bean == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        if (callback != null) {
            callback.onRefresh(bean);
        }
        function.onCallBack(ResponseMessage.success(null));
    }
}
