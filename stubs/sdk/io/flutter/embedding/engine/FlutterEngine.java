/*
 * Stand-in for the Flutter engine (not served): it runs no Dart code. Its DartExecutor carries the
 * method channels between the app and the pages, so the app's channel handlers can be called as the
 * Flutter side calls them.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
