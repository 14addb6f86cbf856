package app.core.common.util.webview;

import android.content.Context;
import android.webkit.WebSettings;

import com.obdatix.common.jsbridge.QtsWebView;

/** Makes the app's web views, with JavaScript and DOM storage on (the pages need both). */
public class WebViewFactory {

    public static QtsWebView createWebView(Context context) {
        QtsWebView webView = new QtsWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }
}
