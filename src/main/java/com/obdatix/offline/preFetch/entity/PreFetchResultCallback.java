package com.obdatix.offline.preFetch.entity;

import h.l.b.a.d;
import lib.app.offline.trace.WebViewTraceInfo;

public class PreFetchResultCallback {
    /**
     * Both fields start null, and nothing in this class assigns them.
     */
    public d callBackFunction;
    public WebViewTraceInfo webViewTraceInfo;
}
