package lib.app.offline.monitor.event;

/** An HTTP error answer to a page's request. */
public class PageErrorResponse {
    public final int statusCode;
    public final String reason;

    public PageErrorResponse(int statusCode, String reason) {
        this.statusCode = statusCode;
        this.reason = reason;
    }
}
