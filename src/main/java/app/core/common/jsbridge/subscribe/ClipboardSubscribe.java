/*
 * Copies params.text of the "clipboard" call into the system clipboard as a plain-text clip,
 * through the hosting activity's ClipboardManager, and answers success.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "clipboard": the page copies params.text to the clipboard.
 */
public class ClipboardSubscribe implements Subscriber {
    private final Activity activity;

    public ClipboardSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "clipboard";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String text = params == null ? null : params.getString("text");
        // Only a missing text fails; unlike the other handlers, an empty string is accepted and
        // copied.
        if (text == null) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled "text", and setPrimaryClip replaces whatever the clipboard held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        function.onCallBack(ResponseMessage.success(null));
    }
}
