package com.obdatix.common.jsbridge;

import android.content.Context;
import android.webkit.WebView;

/** The app's WebView. */
public class QtsWebView extends WebView {

    public QtsWebView(Context context) {
        super(context);
    }
}
