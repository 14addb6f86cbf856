/*
 * Stand-in for FlutterBoost's entry point (FlutterBoost and the Flutter engine are not served). setup
 * makes the one cached engine the Flutter pages share (a stand-in engine that runs no Dart) and hands
 * it to the callback, where the app registers its plugins and event listeners on it. sendEventToNative
 * is a Flutter page's event to the app (no Dart runs here): it reaches the listeners of its key.
 */
package com.idlefish.flutterboost;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterEngine engine;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, Callback callback) {
        engine = new FlutterEngine(application);
        listeners.clear();
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public void addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    public void sendEventToNative(String key, Map<String, Object> args) {
        for (EventListener listener : listeners.getOrDefault(key, new ArrayList<>())) {
            listener.onEvent(key, args);
        }
    }

    /** the cached engine, null before setup */
    public FlutterEngine getEngine() {
        return engine;
    }
}
