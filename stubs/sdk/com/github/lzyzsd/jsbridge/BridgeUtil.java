/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served by a registry): see BridgeWebView.
 * The page side of the bridge and the URLs it navigates to.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Holds the URL markers and the page script through which the page and native code exchange queued
 * JSON messages.
 */
final class BridgeUtil {
    static final String YY_SCHEMA = "yy://";
    static final String YY_QUEUE_HAS_MESSAGE = "yy://__QUEUE_MESSAGE__/";
    static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    /**
     * Native code calls this with one quoted JSON message added in parentheses; a message with
     * responseId resolves a page callback, and any other runs a page handler.
     */
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative";

    /** window.WebViewJavascriptBridge: registerHandler, callHandler, and the two entries native calls */
    static final String JS = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var queue = [], handlers = {}, callbacks = {}, uniqueId = 1;\n"
            + "  var frame = document.createElement('iframe');\n"
            + "  frame.style.display = 'none';\n"
            + "  document.documentElement.appendChild(frame);\n"
            + "  function send(message, callback) {\n"
            + "    if (callback) {\n"
            + "      var id = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "      callbacks[id] = callback;\n"
            + "      message.callbackId = id;\n"
            + "    }\n"
            + "    queue.push(message);\n"
            + "    frame.src = '" + YY_QUEUE_HAS_MESSAGE + "';\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    registerHandler: function(name, handler) { handlers[name] = handler; },\n"
            + "    callHandler: function(name, data, callback) {\n"
            + "      send({handlerName: name, data: typeof data === 'string' ? data : JSON.stringify(data)}, callback);\n"
            + "    },\n"
            + "    _fetchQueue: function() { var messages = queue; queue = []; return messages; },\n"
            + "    _handleMessageFromNative: function(json) {\n"
            + "      var message = JSON.parse(json);\n"
            + "      if (message.responseId) {\n"
            + "        var callback = callbacks[message.responseId];\n"
            + "        delete callbacks[message.responseId];\n"
            + "        if (callback) { callback(message.responseData); }\n"
            + "        return;\n"
            + "      }\n"
            + "      var answer = message.callbackId ? function(data) {\n"
            + "        send({responseId: message.callbackId, responseData: typeof data === 'string' ? data : JSON.stringify(data)});\n"
            + "      } : function() {};\n"
            + "      var handler = handlers[message.handlerName];\n"
            + "      if (handler) { handler(message.data, answer); }\n"
            + "    }\n"
            + "  };\n"
            + "  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));\n"
            + "})();";

    private BridgeUtil() {
    }
}
