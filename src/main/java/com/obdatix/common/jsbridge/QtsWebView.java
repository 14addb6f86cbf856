package com.obdatix.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.obdatix.offline.widget.EnhOfflineWebView;

/** The app's web view: the bridge, offline packages and page reports (EnhOfflineWebView); WebViewFactory sets it up. */
public class QtsWebView extends EnhOfflineWebView {

    public QtsWebView(Context context) {
        super(context);
    }

    public QtsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
