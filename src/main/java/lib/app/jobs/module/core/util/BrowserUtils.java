package lib.app.jobs.module.core.util;

import android.content.Context;

import platform.base.config.remote.AppConfig;

/** How a job detail's browse task is run. */
public class BrowserUtils {

    /**
     * true: the page asks the server whether browsing it is a task (jobs/browse/begin) and counts down
     * as answered (remote config "newUploadBrowser", on by default); false: it counts down the time
     * handed in by the page that opened it.
     */
    public static boolean isNewUploadBrowser(Context context) {
        return "1".equals(AppConfig.getValue("newUploadBrowser", "1"));
    }
}
