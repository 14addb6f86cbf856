package app.core.offline.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obdatix.offline.info.ReportLog;

import app.core.common.util.report.OfflineLogReporter;
import lib.app.offline.monitor.event.PageLoadListener;

/**
 * The chrome client of a web container: the page's load progress goes to its web view when that follows
 * page loads (PageLoadListener); the container tells it when its page stops being shown and when it goes,
 * which is reported with how long the page was open.
 */
public class OfflineWebChromeClient extends WebChromeClient {
    private final long openedAt = System.currentTimeMillis();
    private String url;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        url = view.getUrl();
        if (view instanceof PageLoadListener) {
            ((PageLoadListener) view).onPageLoadFinish(url, newProgress);
        }
    }

    public void onPageStop() {
        OfflineLogReporter.reportLog(new ReportLog("PageStop").appendUrl(url).appendLevel(1));
    }

    public void onPageDestroy() {
        OfflineLogReporter.reportLog(new ReportLog("PageDestroy").appendUrl(url)
                .appendDuration(System.currentTimeMillis() - openedAt).appendLevel(1));
    }
}
