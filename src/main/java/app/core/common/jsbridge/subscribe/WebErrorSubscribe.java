/*
 * Turns the page's "webError" call into one log record, hands it to OfflineLogReporter and then
 * answers success whatever was reported. The record always has the name "WebError", level 3 and
 * the web view's trace id. The url and message are added from params when there are any.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.offline.info.ReportLog;

import app.core.common.util.report.OfflineLogReporter;
import lib.app.offline.trace.WebViewTraceInfo;

/**
 * "webError": the page reports an error of its own (params.message, params.url); it is reported with the
 * web view's trace.
 */
public class WebErrorSubscribe implements Subscriber {
    private final Activity activity;
    private final WebViewTraceInfo traceInfo;

    public WebErrorSubscribe(Activity activity, WebViewTraceInfo traceInfo) {
        this.activity = activity;
        this.traceInfo = traceInfo;
    }

    @Override
    public String subscribe() {
        return "webError";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        ReportLog log = new ReportLog("WebError").appendLevel(3).traceId(traceInfo.traceId);
        // With no params the record still goes out, with only its name, level and trace id.
        if (params != null) {
            log.appendUrl(params.getString("url")).appendMessage(params.getString("message"));
        }
        // The project name, traceInfo.bisName, is added only when traceInfo.offline is set.
        if (traceInfo.offline) {
            log.appendProjectName(traceInfo.bisName);
        }
        OfflineLogReporter.reportLog(log);
        function.onCallBack(ResponseMessage.success(null));
    }
}
