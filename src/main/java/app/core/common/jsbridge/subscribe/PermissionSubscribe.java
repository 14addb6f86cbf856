/*
 * Checks one Android permission that the page names and reports whether the app holds it, without
 * ever asking the user. The check runs against the activity through ContextCompat, so the answer
 * is the grant state at the moment of the call.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.Collections;

/**
 * "permission": the page asks whether the app holds an Android permission (params.permission, for
 * example android.permission.CAMERA); the answer is {"granted": true or false}.
 */
public class PermissionSubscribe implements Subscriber {
    private final Activity activity;

    public PermissionSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "permission";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String permission = params == null ? null : params.getString("permission");
        // Null params, a missing key and an empty string all fail as bad params before any check
        // is made.
        if (TextUtils.isEmpty(permission)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        // An unknown permission name is not rejected here: checkSelfPermission reports it as
        // denied, so the page gets {"granted": false}.
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        function.onCallBack(ResponseMessage.success(Collections.singletonMap("granted", granted)));
    }
}
