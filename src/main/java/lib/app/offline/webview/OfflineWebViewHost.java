package lib.app.offline.webview;

/** A web view that loads pages from offline packages. */
public interface OfflineWebViewHost {
    /** Loads the online page of the offline page that failed. */
    void reloadOfflineWeb();
}
