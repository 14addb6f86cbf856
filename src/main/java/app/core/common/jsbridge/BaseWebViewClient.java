package app.core.common.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The web container's client: the bridge's messages, then the page's links: tel: links go to the
 * listener (which dials), other app links (weixin:, alipays:, ...) open the app that takes them, and
 * http(s) and file pages load in the view. The page's title becomes the container's title unless the
 * page set one itself (nativeTitleSet).
 */
public class BaseWebViewClient extends BridgeWebViewClient {

    public interface PageListener {
        void setNTitle(String title);

        /** phone: the tel: link */
        void onCallPhone(String phone);

        void onPageStart(WebView webView, String url, Bitmap bitmap);

        void onPageFinish(String url);
    }

    private final Activity activity;
    private PageListener listener;
    /** the page gave the title itself (the bridge's nativeTitle); its document title no longer replaces it */
    public boolean nativeTitleSet;

    public BaseWebViewClient(BridgeWebView webView, Activity activity) {
        super(webView);
        this.activity = activity;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            return false;
        }
        if (url.startsWith("tel:")) {
            if (listener != null) {
                listener.onCallPhone(url);
            }
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            if (!nativeTitleSet) {
                listener.setNTitle(view.getTitle());
            }
            listener.onPageFinish(url);
        }
    }
}
