package lib.app.offline.proxy;

import java.io.File;

import lib.app.offline.pkg.OfflinePackages;

/**
 * Decides where one web view loads a page from: an address that an offline package on the device holds
 * is loaded from the package's file (keeping the address's query and fragment), any other as it is. The
 * getters describe the last load.
 */
public class OfflineWebViewProxy {
    private final OfflinePackages packages;
    private String originalUrl;
    private String offlineUrl;
    private String bisName;

    OfflineWebViewProxy(OfflinePackages packages) {
        this.packages = packages;
    }

    /** the address to load for url */
    public String loadUrl(String url) {
        if (url == null || url.startsWith("javascript:") || url.startsWith("file:")) {
            return url;
        }
        originalUrl = url;
        offlineUrl = null;
        bisName = null;
        OfflinePackages.Found found = packages.find(url);
        if (found == null) {
            return url;
        }
        bisName = found.bisName;
        offlineUrl = fileUrl(found.file) + found.rest;
        return offlineUrl;
    }

    private static String fileUrl(File file) {
        return "file://" + file.getAbsolutePath();
    }

    public boolean isOffline() {
        return offlineUrl != null;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    public String getBisName() {
        return bisName;
    }

    /** The view is gone; the proxy forgets its page. */
    public void destroy() {
        originalUrl = null;
        offlineUrl = null;
        bisName = null;
    }
}
