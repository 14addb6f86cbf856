package app.core.common.util.webview;

import android.content.Context;

import com.obdatix.common.jsbridge.QtsWebView;

/** Makes the app's WebViews, with JavaScript and DOM storage on, as its pages need. */
public class WebViewFactory {

    public static QtsWebView createWebView(Context context) {
        QtsWebView webView = new QtsWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }
}
