package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * A bridge call whose callback needs only the function that answers the page; subclasses name the call.
 */
public abstract class AnswerSubscribe extends CallbackSubscribe<AnswerSubscribe.Callback> {
    public interface Callback {
        void onCall(CallBackFunction function);
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(function);
        }
    }
}
