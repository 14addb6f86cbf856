/*
 * Answers the "close" bridge call with success and then finishes the activity that hosts the page.
 */
package app.core.bridge.subscribe;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "close": the page closes its screen.
 */
public class CloseSubscribe implements Subscriber {
    private final Activity activity;

    public CloseSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "close";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        // The reply is sent before finish(), so it goes out while the page and its bridge are
        // still in place.
        function.onCallBack(ResponseMessage.success(null));
        activity.finish();
    }
}
