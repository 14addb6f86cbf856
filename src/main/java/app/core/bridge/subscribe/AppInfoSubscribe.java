/*
 * Answers the "appInfo" bridge call with one map built from the hosting activity's package: its
 * name, the installed package's version name and code, and the configured channel. The map goes
 * back in a single success response, and nothing is kept between calls.
 */
package app.core.bridge.subscribe;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import platform.base.config.remote.AppConfig;

/**
 * "appInfo": the page asks which app it runs in (package, version name and code, channel).
 */
public class AppInfoSubscribe implements Subscriber {
    private final Activity activity;

    public AppInfoSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "appInfo";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        // These keys are what the page reads; packageName and channel are put on every call.
        Map<String, Object> info = new HashMap<>();
        info.put("packageName", activity.getPackageName());
        // If the package manager cannot find the app's own package, the exception is swallowed and
        // the answer simply lacks versionName and versionCode.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName);
            info.put("versionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        info.put("channel", AppConfig.CHANNEL);
        function.onCallBack(ResponseMessage.success(info));
    }
}
