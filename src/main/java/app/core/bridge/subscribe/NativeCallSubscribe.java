package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "nativeCall": the page asks the app to run one of its native actions (see NativeCallHandler).
 */
public class NativeCallSubscribe extends CallbackSubscribe<NativeCallSubscribe.Callback> {
    public interface Callback {
        void onCall(CallBackFunction function, RequestMessage message);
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
