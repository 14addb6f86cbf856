package lib.app.offline.monitor.event;

/** A request of a page that failed: its address and whether it was the page itself (not a part of it). */
public class PageLoadRequest {
    public final String url;
    public final boolean mainFrame;

    public PageLoadRequest(String url, boolean mainFrame) {
        this.url = url;
        this.mainFrame = mainFrame;
    }
}
