/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served by a registry): see BridgeWebView.
 * The answer to a message, given to the side that sent it.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
