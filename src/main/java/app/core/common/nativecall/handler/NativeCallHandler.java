/*
 * Hands a page's "nativeCall" to ARouter: it checks the route, copies the extras into a Bundle as
 * strings and navigates. The page is answered from ARouter's navigation callback, not right away.
 * The class keeps no state and onCall is static.
 */
package app.core.common.nativecall.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.Map;

/**
 * A page's "nativeCall": opens the app screen of a route (params.route, for example "/login/login"), with
 * params.extras as its string extras. Answered once the screen opens, or with code 1 when the app has no
 * such route.
 */
public class NativeCallHandler {

    public static void onCall(Context context, RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String route = params == null ? null : params.getString("route");
        // A null, empty or relative route such as "login/login" fails as bad params before any
        // navigation.
        if (TextUtils.isEmpty(route) || !route.startsWith("/")) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        Bundle extras = new Bundle();
        JSONObject given = params.getJSONObject("extras");
        if (given != null) {
            for (Map.Entry<String, Object> extra : given.entrySet()) {
                // Every value becomes a string: {"id": 5, "on": true} gives extras "5" and "true",
                // and a null value gives "null".
                extras.putString(extra.getKey(), String.valueOf(extra.getValue()));
            }
        }
        Postcard postcard = ARouter.getInstance().build(route).with(extras);
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                function.onCallBack(ResponseMessage.success(null));
            }

            @Override
            public void onLost(Postcard postcard) {
                // ARouter found no screen registered for this route.
                function.onCallBack(ResponseMessage.failure(1, "页面不存在：" + route));
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                // An ARouter interceptor stopped the navigation.
                function.onCallBack(ResponseMessage.failure(1, "页面未打开：" + route));
            }
        });
    }
}
