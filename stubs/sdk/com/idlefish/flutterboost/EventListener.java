/* Stand-in for FlutterBoost's EventListener: an event that a Flutter page sends to the app, by key. */
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
