package app.core.bridge.subscribe;

import android.app.Activity;
import android.view.KeyEvent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "back": the page presses the back button of its screen (its onKeyDown: back in the page's history first).
 */
public class BackSubscribe implements Subscriber {
    private final Activity activity;

    public BackSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "back";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        function.onCallBack(ResponseMessage.success(null));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
