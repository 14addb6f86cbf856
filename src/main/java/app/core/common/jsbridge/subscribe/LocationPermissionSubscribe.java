/*
 * Reports to the page whether location permission is held, and can ask the user for it. onCall
 * either answers at once from the current state, or sets a listener on the
 * PermissionComplianceManager and starts the request; that listener then answers through the same
 * callback. Which permissions are asked for is up to the manager passed in.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.base.permission.PermissionComplianceManager;
import com.obdatix.lib.base.permission.PermissionListener;

import java.util.Collections;
import java.util.List;

/**
 * "locationPermission": whether the app may locate the user ({"granted": ...}); with params.request true
 * and no permission yet, the app asks the user first and answers with the user's choice.
 */
public class LocationPermissionSubscribe implements Subscriber {
    private final Activity activity;
    private final PermissionComplianceManager permission;

    public LocationPermissionSubscribe(Activity activity, PermissionComplianceManager permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public String subscribe() {
        return "locationPermission";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        // A missing params object and a missing "request" key both read as false, so such a call
        // only reports.
        boolean request = params != null && params.getBooleanValue("request");
        // Answers at once when the permission is already held or the page only wanted to know; the
        // grant state is read again for the answer.
        if (permission.isPermissionGranted(activity) || !request) {
            answer(function, permission.isPermissionGranted(activity));
            return;
        }
        // The listener is set before requestPermissions so that the user's choice reaches this
        // call's callback.
        permission.setPermissionListener(new PermissionListener() {
            @Override
            public void onGranted() {
                answer(function, true);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                answer(function, false);
            }
        });
        permission.requestPermissions(activity);
    }

    /**
     * Every path answers with success; a refusal comes back as {"granted": false}, not as a
     * failure code.
     */
    private static void answer(CallBackFunction function, boolean granted) {
        function.onCallBack(ResponseMessage.success(Collections.singletonMap("granted", granted)));
    }
}
