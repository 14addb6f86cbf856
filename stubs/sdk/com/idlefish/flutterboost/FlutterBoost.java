/*
 * Stand-in for FlutterBoost's entry point (FlutterBoost and the Flutter engine are not served). setup
 * makes the one cached engine the Flutter pages share (a stand-in engine that runs no Dart) and hands
 * it to the callback, where the app registers its plugins on it.
 */
package com.idlefish.flutterboost;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterEngine engine;

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, Callback callback) {
        engine = new FlutterEngine(application);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    /** the cached engine, null before setup */
    public FlutterEngine getEngine() {
        return engine;
    }
}
