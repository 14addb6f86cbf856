/*
 * A BridgeWebView that routes URLs through an offline proxy and reports page loads to a status
 * tracker. Each loadUrl goes through resolveUrl, which notifies the tracker, gets the URL to load
 * from the proxy and copies the proxy's details into webTraceInfo. offlineClient stays the
 * installed client, and clients set from outside become its delegate. The listener callbacks
 * forward to offlineWebPageStatus. onPageLoadFinish also finishes the history clear requested by
 * reloadOfflineWeb.
 */
package com.obdatix.offline.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import lib.app.offline.log.OfflineLog;
import lib.app.offline.monitor.event.PageErrorResponse;
import lib.app.offline.monitor.event.PageLoadError;
import lib.app.offline.monitor.event.PageLoadListener;
import lib.app.offline.monitor.event.PageLoadRequest;
import lib.app.offline.monitor.status.OfflineWebPageStatus;
import lib.app.offline.proxy.OfflineWebViewProxy;
import lib.app.offline.proxy.OfflineWebViewProxyFactory;
import lib.app.offline.trace.WebViewTraceInfo;
import lib.app.offline.webview.OfflineWebViewClient;
import lib.app.offline.webview.OfflineWebViewHost;

import java.util.Map;

/**
 * 封装WebView，增强离线包加载和打印日志能力
 */
public class EnhOfflineWebView extends BridgeWebView implements OfflineWebViewHost, PageLoadListener {

    /**
     * The same object is passed to every status tracker through setWebViewTraceInfo and is filled
     * in by resolveUrl.
     */
    public final WebViewTraceInfo webTraceInfo = new WebViewTraceInfo();

    public OfflineWebViewProxy offlineWebViewProxy;

    public OfflineWebPageStatus offlineWebPageStatus;

    public OfflineWebViewClient offlineClient;

    /**
     * Set by reloadOfflineWeb and consumed by the first onPageLoadFinish that reports progress
     * above 90.
     */
    public boolean clearHistoryPending;

    public EnhOfflineWebView(Context context) {
        super(context);
        initialize();
    }

    public EnhOfflineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EnhOfflineWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * This can run repeatedly: the null checks keep the existing proxy, tracker and client, while
     * the trace info is relinked every time. The constructors and setWebViewClient both call it,
     * so the client exists even if setWebViewClient runs before the constructor body.
     */
    private void initComponents() {
        if (offlineWebViewProxy == null) {
            offlineWebViewProxy = OfflineWebViewProxyFactory.getProxy(this);
        }
        if (offlineWebPageStatus == null) {
            offlineWebPageStatus = new OfflineWebPageStatus();
        }
        offlineWebPageStatus.setWebViewTraceInfo(webTraceInfo);

        if (offlineClient == null) {
            offlineClient = new OfflineWebViewClient(this, this);
        }
    }

    private void initialize() {
        initComponents();
        // The client is installed through super, because this class's setWebViewClient only sets a
        // delegate.
        super.setWebViewClient(offlineClient);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        initComponents();
        // super is not called, so offlineClient remains the installed client.
        offlineClient.setDelegate(client);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(resolveUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(resolveUrl(url), additionalHttpHeaders);
    }

    @Override
    public void destroy() {
        super.destroy();
        offlineWebViewProxy.destroy();
    }

    public OfflineWebViewProxy getOfflineWebViewProxy() {
        return offlineWebViewProxy;
    }

    public WebViewTraceInfo getWebTraceInfo() {
        return webTraceInfo;
    }

    @Override
    public void reloadOfflineWeb() {
        // Loads the original URL with super.loadUrl, bypassing resolveUrl, so the proxy does not
        // rewrite it and webTraceInfo is not updated. With an empty URL nothing loads, but the log
        // line still runs.
        String originalUrl = offlineWebViewProxy.getOriginalUrl();
        if (!TextUtils.isEmpty(originalUrl)) {
            String tag = "canGoBack";
            String log = tag + " " + canGoBack();
            super.loadUrl(originalUrl);
            // history is cleared once the reloaded page has mostly loaded
            clearHistoryPending = true;
            log = tag + 1 + " " + canGoBack();
        }
        OfflineLog.i("EnhOfflineWebView", "重新加载h5：" + originalUrl);
    }

    private String resolveUrl(String url) {
        offlineWebPageStatus.onLoadUrl(url);
        // The trace fields are read after the proxy's loadUrl call, so they reflect this load.
        String ret = offlineWebViewProxy.loadUrl(url);
        webTraceInfo.offlineUrl = offlineWebViewProxy.getOfflineUrl();
        webTraceInfo.bisName = offlineWebViewProxy.getBisName();
        webTraceInfo.originalUrl = offlineWebViewProxy.getOriginalUrl();
        webTraceInfo.offline = offlineWebViewProxy.isOffline();
        return ret;
    }

    @Override
    public void onLoadError(String url, String description) {
        offlineWebPageStatus.onLoadError(url, description);
    }

    @Override
    public void onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail) {
        offlineWebPageStatus.onRenderProcessGone(view, renderProcessGoneDetail);
    }

    @Override
    public void onPageLoadFinish(@Nullable String url, int progress) {
        offlineWebPageStatus.onPageLoadFinish(url, progress);
        // Example: after a reload, progress 80 leaves the flag set. Progress 95 then clears
        // history once and resets the flag, so later callbacks skip this block.
        if (clearHistoryPending && progress > 90) {
            clearHistoryPending = false;
            clearHistory();
            String log = "clearHistory，progress" + progress;
            OfflineLog.i("EnhOfflineWebView", log);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        offlineWebPageStatus.onPageStarted(view, url);
    }

    @Override
    public void onLoadUrl(@Nullable String url) {
        offlineWebPageStatus.onLoadUrl(url);
    }

    @Override
    public void onLoadError(PageLoadRequest request, PageErrorResponse errorResponse) {
        offlineWebPageStatus.onLoadError(request, errorResponse);
    }

    @Override
    public void onLoadError(PageLoadRequest request, PageLoadError error) {
        offlineWebPageStatus.onLoadError(request, error);
    }

    public void setOfflineWebPageStatus(OfflineWebPageStatus offlineWebPageStatus) {
        // A null argument keeps the current tracker. A new tracker is linked to this view's
        // webTraceInfo.
        if (offlineWebPageStatus != null) {
            this.offlineWebPageStatus = offlineWebPageStatus;
            this.offlineWebPageStatus.setWebViewTraceInfo(webTraceInfo);
        }
    }
}
