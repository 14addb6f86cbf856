package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "setStartEvent": the page sets the tracking event that the next page opened from it starts with.
 */
public class SetStartEventSubscribe implements Subscriber {
    public interface Callback {
        void onCall(RequestMessage message, CallBackFunction function);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "setStartEvent";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(message, function);
        }
    }
}
