package lib.app.offline.monitor.event;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/** What happens to a web view's page as it loads. */
public interface PageLoadListener {
    void onLoadUrl(@Nullable String url);

    void onPageStarted(WebView view, String url);

    /** progress in percent; 100 when the page has loaded */
    void onPageLoadFinish(@Nullable String url, int progress);

    void onLoadError(String url, String description);

    void onLoadError(PageLoadRequest request, PageErrorResponse errorResponse);

    void onLoadError(PageLoadRequest request, PageLoadError error);

    void onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail);
}
