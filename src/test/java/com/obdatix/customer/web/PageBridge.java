package com.obdatix.customer.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obdatix.customer.AppRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's part of the bridge, done as the bridge's page script does it under a real WebView: a call
 * queues a message and navigates to yy://__QUEUE_MESSAGE__/, the app fetches the queue with
 * _fetchQueue() (answered here with the message), and the app's answers and calls come back as
 * _handleMessageFromNative(json) scripts.
 */
final class PageBridge {
    private static final String HANDLE = "WebViewJavascriptBridge._handleMessageFromNative(";
    private static int callbacks;

    private PageBridge() {
    }

    /** The page's WebViewJavascriptBridge.callHandler("callNative", {name, params}); returns the answer. */
    static JSONObject callNative(WebView webView, String name, Object params) throws JSONException {
        JSONObject message = new JSONObject().put("name", name);
        if (params != null) {
            message.put("params", params);
        }
        return call(webView, "callNative", message.toString());
    }

    /** The page calls the app's handler handlerName with data; returns the answer (null when none comes). */
    static JSONObject call(WebView webView, String handlerName, String data) throws JSONException {
        String callbackId = "cb_" + (++callbacks);
        LoopbackWebView page = LoopbackWebView.of(webView);
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        if (!page.getLastEvaluatedJavascript().contains("_fetchQueue")) {
            throw new AssertionError("the app did not fetch the page's messages");
        }
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", callbackId);
        ValueCallback<String> fetched = page.getLastEvaluatedJavascriptCallback();
        fetched.onReceiveValue(new JSONArray().put(message).toString());
        JSONObject[] answer = new JSONObject[1];
        AppRunner.await(() -> (answer[0] = answer(page, callbackId)) != null);
        return answer[0];
    }

    /** the calls the app made to the page's handler handlerName, oldest first: their data */
    static List<String> callsTo(WebView webView, String handlerName) throws JSONException {
        List<String> calls = new ArrayList<>();
        for (JSONObject message : messagesFromApp(LoopbackWebView.of(webView))) {
            if (handlerName.equals(message.optString("handlerName"))) {
                calls.add(message.optString("data", null));
            }
        }
        return calls;
    }

    /** the app's newest answer to any of the page's calls */
    static JSONObject lastAnswer(WebView webView) throws JSONException {
        JSONObject last = null;
        for (JSONObject message : messagesFromApp(LoopbackWebView.of(webView))) {
            if (message.has("responseId")) {
                last = new JSONObject(message.getString("responseData"));
            }
        }
        return last;
    }

    private static JSONObject answer(LoopbackWebView page, String callbackId) {
        try {
            for (JSONObject message : messagesFromApp(page)) {
                if (callbackId.equals(message.optString("responseId"))) {
                    return new JSONObject(message.getString("responseData"));
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    private static List<JSONObject> messagesFromApp(LoopbackWebView page) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : page.scripts()) {
            if (script.startsWith(HANDLE)) {
                String quoted = script.substring(HANDLE.length(), script.lastIndexOf(')'));
                messages.add(new JSONObject((String) new JSONTokener(quoted).nextValue()));
            }
        }
        return messages;
    }
}
