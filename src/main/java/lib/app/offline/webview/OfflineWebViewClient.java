/*
 * Stands between a web view and its container's client. Page starts, errors and render-process
 * loss go first to the PageLoadListener, then to the delegate. Errors on a file: address also ask
 * the host to reload online: the older onReceivedError does so for any failing address, the newer
 * one only for the main frame.
 */
package lib.app.offline.webview;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.app.offline.monitor.event.PageErrorResponse;
import lib.app.offline.monitor.event.PageLoadError;
import lib.app.offline.monitor.event.PageLoadListener;
import lib.app.offline.monitor.event.PageLoadRequest;

/**
 * The web view's own client: it tells the listener how the page loads and hands every call on to the
 * delegate, the client the page's container set. A page from an offline package (a file: address) that
 * fails to load is loaded again from its online address (host.reloadOfflineWeb()).
 */
public class OfflineWebViewClient extends WebViewClient {
    private final OfflineWebViewHost host;
    private final PageLoadListener listener;
    /**
     * Starts as a plain WebViewClient, so callbacks before any setDelegate need no null check.
     */
    private WebViewClient delegate = new WebViewClient();

    public OfflineWebViewClient(OfflineWebViewHost host, PageLoadListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /** null leaves only this client's own work */
    public void setDelegate(WebViewClient delegate) {
        this.delegate = delegate == null ? new WebViewClient() : delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(view, url);
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The listener is not told here; its onPageLoadFinish is never called by this client.
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onLoadError(failingUrl, description);
        delegate.onReceivedError(view, errorCode, description, failingUrl);
        // Runs after the delegate has seen the error, so the delegate handles the failure before
        // the online page is loaded.
        reloadIfOffline(failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        listener.onLoadError(new PageLoadRequest(url, request.isForMainFrame()),
                new PageLoadError(error.getErrorCode(), String.valueOf(error.getDescription())));
        delegate.onReceivedError(view, request, error);
        // A failed part of the page, such as an image in the package, is only reported; the page
        // is not reloaded.
        if (request.isForMainFrame()) {
            reloadIfOffline(url);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors are reported but never trigger a reload, even for file: pages.
        listener.onLoadError(new PageLoadRequest(request.getUrl().toString(), request.isForMainFrame()),
                new PageErrorResponse(errorResponse.getStatusCode(), errorResponse.getReasonPhrase()));
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        listener.onRenderProcessGone(view, detail);
        // The delegate's answer decides whether the app survives the loss; the default
        // WebViewClient answers false.
        return delegate.onRenderProcessGone(view, detail);
    }

    private void reloadIfOffline(String url) {
        // A null address never triggers a reload.
        if (url != null && url.startsWith("file:")) {
            host.reloadOfflineWeb();
        }
    }
}
