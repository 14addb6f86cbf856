package lib.app.offline.monitor.event;

/** A request of a page that got no answer (WebViewClient's error code and description). */
public class PageLoadError {
    public final int errorCode;
    public final String description;

    public PageLoadError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
