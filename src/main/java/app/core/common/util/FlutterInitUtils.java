package app.core.common.util;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;
import com.obdatix.customer.flutter.plugins.ADManagerPlugin;
import com.quanovan.flutterbridgeplugin.FlutterBridgePlugin;
import com.stack.activity.ActivityStack;

/**
 * Sets FlutterBoost up once for the application: its cached engine, with the app's bridge plugins
 * registered on it, and the tracking of the activity in front that the plugins act on.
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
    }
}
