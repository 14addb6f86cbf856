/*
 * Answers "getLocation" from the position the app last stored through SPUtil, without locating the
 * device again. Latitude and longitude are read as strings and passed on unchanged.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * "getLocation": where the user was last located (latitude, longitude, city); answered with code 1 when
 * the app has not located the user yet.
 */
public class LocationSubscribe implements Subscriber {
    private final Activity activity;

    public LocationSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "getLocation";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        String latitude = SPUtil.getLatitude(activity);
        String longitude = SPUtil.getLongitude(activity);
        // Both coordinates must be present; if either is null or empty the page gets code 1 and no
        // partial location.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            function.onCallBack(ResponseMessage.failure(1, "未获取到定位"));
            return;
        }
        Map<String, Object> location = new HashMap<>();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        // The city is read on its own and goes in as stored, even when it is empty while the
        // coordinates exist.
        location.put("city", SPUtil.getLocationCity(activity));
        function.onCallBack(ResponseMessage.success(location));
    }
}
