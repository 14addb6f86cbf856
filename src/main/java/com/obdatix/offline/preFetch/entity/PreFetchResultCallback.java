/*
 * Pairs a JS bridge CallBackFunction with a WebViewTraceInfo so both travel as one object.
 */
package com.obdatix.offline.preFetch.entity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import lib.app.offline.trace.WebViewTraceInfo;

public class PreFetchResultCallback {
    public CallBackFunction callBackFunction;
    public WebViewTraceInfo webViewTraceInfo;
}
