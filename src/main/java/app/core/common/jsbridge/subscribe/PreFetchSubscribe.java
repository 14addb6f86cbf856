package app.core.common.jsbridge.subscribe;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.core.offline.prefetch.PreFetchCache;
import lib.app.offline.trace.WebViewTraceInfo;

/**
 * "preFetch": the page reads the answer of the data request its opener started ahead of it (the
 * PreFetchCache entry of preFetchUniId); answered with code 1 when there is none.
 */
public class PreFetchSubscribe implements Subscriber {
    private final String preFetchUniId;
    private final WebViewTraceInfo traceInfo;

    public PreFetchSubscribe(String preFetchUniId, WebViewTraceInfo traceInfo) {
        this.preFetchUniId = preFetchUniId;
        this.traceInfo = traceInfo;
    }

    @Override
    public String subscribe() {
        return "preFetch";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        String result = PreFetchCache.get(preFetchUniId);
        if (result == null) {
            function.onCallBack(ResponseMessage.failure(1, "无预取数据"));
        } else {
            function.onCallBack(ResponseMessage.success(result));
        }
    }
}
