package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "rightJump": the page puts a button on the right of the title bar that opens a web page.
 */
public class RightJumpSubscribe extends CallbackSubscribe<RightJumpSubscribe.Callback> {
    public interface Callback {
        void onCall(JumpBean bean, CallBackFunction function);
    }

    @Override
    public String subscribe() {
        return "rightJump";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JumpBean bean = message.paramsAs(JumpBean.class);
        if (bean == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
        } else if (callback != null) {
            callback.onCall(bean, function);
        }
    }
}
