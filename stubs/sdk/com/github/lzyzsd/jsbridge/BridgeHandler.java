/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served by a registry): see BridgeWebView.
 * A native handler that a page calls by name; it answers through the function.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
