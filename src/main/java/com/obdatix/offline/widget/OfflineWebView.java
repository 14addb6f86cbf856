/*
 * A plain WebView that passes every URL given to loadUrl through an offline proxy and loads the
 * URL the proxy returns. Each of the four constructors builds the proxy, so it exists before any
 * load, and destroy releases it after the WebView itself.
 */
package com.obdatix.offline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import lib.app.offline.proxy.OfflineWebViewProxy;
import lib.app.offline.proxy.OfflineWebViewProxyFactory;
import lib.app.offline.webview.OfflineWebViewHost;

import java.util.Map;

/**
 * 封装WebView增强离线包加载能力
 */
public class OfflineWebView extends WebView implements OfflineWebViewHost {

    public OfflineWebViewProxy offlineProxy;

    public OfflineWebView(Context context) {
        super(context);
        initProxy();
    }

    public OfflineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProxy();
    }

    public OfflineWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProxy();
    }

    public OfflineWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initProxy();
    }

    /**
     * Called from every constructor, so loadUrl and destroy use offlineProxy without null checks.
     */
    private void initProxy() {
        this.offlineProxy = OfflineWebViewProxyFactory.getProxy(this);
    }

    @Override
    public void reloadOfflineWeb() {

    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(offlineProxy.loadUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Headers pass through unchanged; only the URL is mapped by the proxy.
        super.loadUrl(offlineProxy.loadUrl(url), additionalHttpHeaders);
    }

    @Override
    public void destroy() {
        super.destroy();
        offlineProxy.destroy();
    }
}
