package app.core.common.util;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.common.jsbridge.NativeJsUtil;
import com.obdatix.customer.flutter.plugins.ADManagerPlugin;
import com.obdatix.lib.util.GsonUtil;
import com.quanovan.flutterbridgeplugin.FlutterBridgePlugin;
import com.stack.activity.ActivityStack;

/**
 * Sets FlutterBoost up once for the application: its cached engine, with the app's bridge plugins
 * registered on it, the tracking of the activity in front that the plugins act on, and the events the
 * pages send by name (FlutterNativeEventMap), posted to the app's subscribers as their event classes.
 */
public final class FlutterInitUtils {
    private static Application initialized;

    private FlutterInitUtils() {
    }

    public static void boostInit(Application application) {
        if (initialized == application) {
            return;
        }
        initialized = application;
        ActivityStack.instance().watch(application);
        FlutterBoost.instance().setup(application, engine -> FlutterBridgePlugin.register(engine, new ADManagerPlugin()));
        for (String name : FlutterNativeEventMap.getEventMap().keySet()) {
            FlutterBoost.instance().addEventListener(name,
                    (key, args) -> NativeJsUtil.notifyFromJs(key, args == null ? null : GsonUtil.GsonString(args)));
        }
    }
}
