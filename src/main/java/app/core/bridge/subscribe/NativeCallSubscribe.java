package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "nativeCall": the page asks the app to run one of its native actions (see NativeCallHandler).
 */
public class NativeCallSubscribe implements Subscriber {
    public interface Callback {
        void onCall(CallBackFunction function, RequestMessage message);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "nativeCall";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(function, message);
        }
    }
}
