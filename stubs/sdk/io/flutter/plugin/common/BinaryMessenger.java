/*
 * Stand-in for Flutter's BinaryMessenger: no messages are encoded here, a channel's handler is kept
 * as it is.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
