package app.core.common.util.report;

import com.obdatix.offline.info.ReportLog;

import lib.app.offline.log.OfflineLog;

/** Writes the web layer's reports (load timings, errors) to the app's log. */
public class OfflineLogReporter {

    public static void reportLog(ReportLog log) {
        OfflineLog.i("Report", log.toString());
    }
}
