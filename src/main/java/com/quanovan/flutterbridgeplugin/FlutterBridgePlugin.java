package com.quanovan.flutterbridgeplugin;

import com.obdatix.lib.util.GsonUtil;
import com.quanovan.bridge_annotation.BridgeName;
import com.quanovan.bridge_annotation.model.MultipleSubscriber;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The bridge between the Flutter pages and the app's plugins: a page calls method "call" on channel
 * {@link #CHANNEL} with the arguments targetName, method and params, and the plugin registered under that
 * @BridgeName answers. A call to a name no plugin has answers notImplemented.
 */
public final class FlutterBridgePlugin {
    public static final String CHANNEL = "flutter_bridge_plugin";

    private FlutterBridgePlugin() {
    }

    public static void register(FlutterEngine engine, MultipleSubscriber... subscribers) {
        Map<String, MultipleSubscriber> byName = new HashMap<>();
        for (MultipleSubscriber subscriber : subscribers) {
            byName.put(subscriber.getClass().getAnnotation(BridgeName.class).targetName(), subscriber);
        }
        new MethodChannel(engine.getDartExecutor(), CHANNEL).setMethodCallHandler((call, result) -> {
            MultipleSubscriber subscriber = byName.get(call.<String>argument("targetName"));
            if (!"call".equals(call.method) || subscriber == null) {
                result.notImplemented();
                return;
            }
            // a channel carries maps and plain values, not the plugins' message objects
            subscriber.onCall(call.argument("method"), call.argument("params"),
                    answer -> result.success(answer instanceof ResponseMessage ? GsonUtil.Gson2Map(answer) : answer));
        });
    }
}
