package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * A bridge call whose callback takes the page's message and the function that answers it; subclasses name the call.
 */
public abstract class MessageSubscribe extends CallbackSubscribe<MessageSubscribe.Callback> {
    public interface Callback {
        void onCall(RequestMessage message, CallBackFunction function);
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(message, function);
        }
    }
}
