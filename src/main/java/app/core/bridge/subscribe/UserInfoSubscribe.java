package app.core.bridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;

/**
 * "getUserInfo": the page asks for the user (token empty when nobody is logged in), city, place and device.
 */
public class UserInfoSubscribe implements Subscriber {
    public interface Callback {
        void onCall(CallBackFunction function);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "getUserInfo";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        if (callback != null) {
            callback.onCall(function);
        }
    }
}
