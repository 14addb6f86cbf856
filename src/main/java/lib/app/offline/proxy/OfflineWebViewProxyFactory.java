package lib.app.offline.proxy;

import android.webkit.WebView;

import lib.app.offline.pkg.OfflinePackages;

/** Makes the offline proxy of a web view; the first one also checks the server for newer packages. */
public class OfflineWebViewProxyFactory {

    public static OfflineWebViewProxy getProxy(WebView webView) {
        OfflinePackages packages = OfflinePackages.get(webView.getContext());
        packages.updateOnce();
        return new OfflineWebViewProxy(packages);
    }
}
