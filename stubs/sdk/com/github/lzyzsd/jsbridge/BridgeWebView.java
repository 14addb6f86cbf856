/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served by a registry), as small as its
 * callers use it: a WebView whose page and native side call each other's handlers by name and answer
 * through callbacks.
 *
 * The page side is the script BridgeUtil.JS, put into each page when it has loaded. A page's
 * WebViewJavascriptBridge.callHandler(name, data, callback) queues a message and navigates a hidden frame
 * to yy://__QUEUE_MESSAGE__/; BridgeWebViewClient catches that navigation and this view fetches the queue
 * (WebViewJavascriptBridge._fetchQueue(), a JSON array of messages). Each message goes to the handler
 * registered under its handlerName (the default handler for any other name), whose answer goes back as a
 * message with responseId. Native calls into the page go the other way through
 * WebViewJavascriptBridge._handleMessageFromNative(json).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = (data, function) -> function.onCallBack(null);
    /** messages for the page until its script is in (null once it is) */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** the handler of messages whose name has no handler of its own */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its answer comes to callBack (which may be null). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message);
    }

    /** the page has loaded: its script goes in, then the messages that waited for it */
    void onPageLoaded() {
        evaluateJavascript(BridgeUtil.JS, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    /** the page has queued messages: fetch and handle them */
    void flushMessageQueue() {
        evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE, this::handleMessages);
    }

    private void handleMessages(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return;
        }
        JSONArray messages;
        try {
            messages = new JSONArray(value);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(message.optString("responseData", null));
                }
                continue;
            }
            String callbackId = message.optString("callbackId", null);
            CallBackFunction answer = callbackId == null ? data -> { } : data -> respond(callbackId, data);
            BridgeHandler handler = messageHandlers.get(message.optString("handlerName", ""));
            if (handler == null) {
                handler = defaultHandler;
            }
            handler.handler(message.optString("data", null), answer);
        }
    }

    private void respond(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            if (data != null) {
                message.put("responseData", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message);
    }

    /** Handlers may answer from any thread; the page is reached on the main one. */
    private void queueMessage(JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> queueMessage(message));
        } else if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        evaluateJavascript(BridgeUtil.JS_HANDLE_MESSAGE + "(" + JSONObject.quote(message.toString()) + ");", null);
    }
}
