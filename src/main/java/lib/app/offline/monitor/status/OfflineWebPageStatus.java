/*
 * Times and reports one web view's page loads. onLoadUrl, or onPageStarted when no onLoadUrl came
 * first, marks the start, and the first progress of 100 after that reports the duration. Each load
 * error and each loss of the render process is reported at once. All reports pass through report,
 * which adds what the WebViewTraceInfo set on this object holds.
 */
package lib.app.offline.monitor.status;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.obdatix.offline.info.ReportLog;

import app.core.common.util.report.OfflineLogReporter;
import lib.app.offline.monitor.event.PageErrorResponse;
import lib.app.offline.monitor.event.PageLoadError;
import lib.app.offline.monitor.event.PageLoadListener;
import lib.app.offline.monitor.event.PageLoadRequest;
import lib.app.offline.trace.WebViewTraceInfo;

/**
 * Follows one web view's page from loadUrl to loaded and reports it: how long it took to load ("PageLoad",
 * once per loadUrl) and what failed on the way ("PageError", "RenderProcessGone").
 */
public class OfflineWebPageStatus implements PageLoadListener {
    /**
     * Stays null until setWebViewTraceInfo; until then reports go out without a trace id or
     * project name.
     */
    private WebViewTraceInfo traceInfo;
    private long loadStart;
    private boolean loadReported;

    public void setWebViewTraceInfo(WebViewTraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    @Override
    public void onLoadUrl(@Nullable String url) {
        // A new loadUrl restarts the clock and re-arms the single PageLoad report.
        loadStart = System.currentTimeMillis();
        loadReported = false;
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // Only a page started before any onLoadUrl has loadStart 0; after that the loadUrl time
        // stands.
        if (loadStart == 0) {
            loadStart = System.currentTimeMillis();
        }
    }

    @Override
    public void onPageLoadFinish(@Nullable String url, int progress) {
        // Progress below 100 and repeats of 100 are ignored. For example, loadUrl at 1000 ms and
        // progress 100 at 3400 ms report 2400 ms once.
        if (progress < 100 || loadReported) {
            return;
        }
        loadReported = true;
        report(new ReportLog("PageLoad").appendDuration(System.currentTimeMillis() - loadStart).appendUrl(url).appendLevel(2));
    }

    @Override
    public void onLoadError(String url, String description) {
        report(new ReportLog("PageError").appendUrl(url).appendMessage(description).appendLevel(3));
    }

    @Override
    public void onLoadError(PageLoadRequest request, PageErrorResponse errorResponse) {
        report(new ReportLog("PageError").appendUrl(request.url)
                .appendMessage(errorResponse.statusCode + " " + errorResponse.reason).appendLevel(3));
    }

    @Override
    public void onLoadError(PageLoadRequest request, PageLoadError error) {
        report(new ReportLog("PageError").appendUrl(request.url)
                .appendMessage(error.errorCode + " " + error.description).appendLevel(3));
    }

    @Override
    public void onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail) {
        report(new ReportLog("RenderProcessGone").appendUrl(view.getUrl()).appendLevel(3));
    }

    private void report(ReportLog log) {
        if (traceInfo != null) {
            log.traceId(traceInfo.traceId);
            // The business name is added only when the last load came from an offline package.
            if (traceInfo.offline) {
                log.appendProjectName(traceInfo.bisName);
            }
        }
        OfflineLogReporter.reportLog(log);
    }
}
