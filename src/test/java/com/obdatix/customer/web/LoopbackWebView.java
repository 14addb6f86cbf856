package com.obdatix.customer.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView loads nothing and runs no script. This one loads what the tests serve: a page on
 * loopback (PageServer) or a file (an offline package) is read when loadUrl asks for it, and, as a
 * WebView does, the page goes into the view's history and its load is then told to the clients from the
 * main thread (started, progress 100, title, finished); its <title> becomes the view's title. Every script the app evaluates in the page is
 * kept (scripts()), for the tests to play the page's part of the bridge (PageBridge).
 */
@Implements(WebView.class)
public class LoopbackWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    @RealObject
    private WebView real;
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private final Map<String, String> titles = new ConcurrentHashMap<>();

    public static LoopbackWebView of(WebView webView) {
        return Shadow.extract(webView);
    }

    public List<String> scripts() {
        return scripts;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        String html = read(url);
        if (html == null) {
            return;
        }
        pushEntryToHistory(url);
        Matcher title = TITLE.matcher(html);
        titles.put(url, title.find() ? title.group(1).trim() : url);
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) {
                client.onPageStarted(real, url, null);
            }
            if (chrome != null) {
                chrome.onProgressChanged(real, 100);
                chrome.onReceivedTitle(real, titles.get(url));
            }
            if (client != null) {
                client.onPageFinished(real, url);
            }
        });
    }

    @Implementation
    @Override
    protected String getTitle() {
        String url = getUrl();
        return url == null ? null : titles.getOrDefault(url, url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
    }

    /** A link the user taps: the client may take it; otherwise the view loads it. */
    public static void tapLink(WebView webView, String url) {
        if (!of(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    private static String read(String url) {
        if (!url.startsWith("http://127.0.0.1") && !url.startsWith("file:")) {
            return null;
        }
        String address = url.startsWith("file:") ? url.replaceAll("[?#].*$", "") : url;
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
