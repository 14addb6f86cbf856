/*
 * Answers the "deviceInfo" call with one map of device facts gathered afresh on each call. Model,
 * brand and product come from DBUtil, plus the Android release string, the SDK version, and two
 * device ids from AppUtil.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.os.Build;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * "deviceInfo": the page asks which device it runs on (model, brand, product, Android version, device
 * ids).
 */
public class DeviceInfoSubscribe implements Subscriber {
    private final Activity activity;

    public DeviceInfoSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "deviceInfo";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        Map<String, Object> info = new HashMap<>();
        info.put("model", DBUtil.getSystemModel());
        info.put("brand", DBUtil.getSystemBrand());
        info.put("product", DBUtil.getSystemProduct());
        // osVersion is the release name from Build.VERSION.RELEASE, kept apart from sdkVersion,
        // which comes from DBUtil.
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkVersion", DBUtil.getSdkVersion());
        // deviceId and androidId are read through the hosting activity, and whatever AppUtil
        // returns is put in the map as is.
        info.put("deviceId", AppUtil.getIMEI(activity));
        info.put("androidId", AppUtil.getDeviceAndroidId(activity));
        function.onCallBack(ResponseMessage.success(info));
    }
}
