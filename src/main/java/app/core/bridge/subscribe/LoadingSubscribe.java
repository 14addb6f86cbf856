/*
 * Shows or hides a single LoadProgressDialog per subscriber for the "loading" call. The dialog is
 * made on the first show and reused afterwards, so repeated shows update that same dialog.
 */
package app.core.bridge.subscribe;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.commonwidget.LoadProgressDialog;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "loading": the page shows the app's loading dialog (params.show true, with params.text) or hides it.
 */
public class LoadingSubscribe implements Subscriber {
    private final Activity activity;
    private LoadProgressDialog dialog;

    public LoadingSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "loading";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        // Missing params, or a "show" that is absent or false, all count as hide.
        boolean show = params != null && params.getBooleanValue("show");
        // A finishing activity never gets a dialog shown; such a call falls through to the hide
        // branch instead.
        if (show && !activity.isFinishing()) {
            if (dialog == null) {
                dialog = new LoadProgressDialog(activity);
            }
            String text = params.getString("text");
            // Without text, the dialog keeps whatever text it last had.
            if (text != null) {
                dialog.setDialogText(text);
            }
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Every path answers success, including a hide when no dialog exists.
        function.onCallBack(ResponseMessage.success(null));
    }
}
