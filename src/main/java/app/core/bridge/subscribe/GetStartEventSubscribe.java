package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "getStartEvent": the page asks for the tracking event that opened it.
 */
public class GetStartEventSubscribe implements Subscriber {
    public interface Callback {
        void onCall(CallBackFunction function);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "getStartEvent";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(function);
        }
    }
}
