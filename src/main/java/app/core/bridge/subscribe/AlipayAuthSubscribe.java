package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "alipayAuth": the page asks for the user's Alipay account id (authorising it first); the callback answers.
 */
public class AlipayAuthSubscribe implements Subscriber {
    public interface Callback {
        void onCall(CallBackFunction function);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "alipayAuth";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(function);
        }
    }
}
