package lib.app.common.util;

import android.content.Context;

import platform.base.config.remote.AppConfig;

/** The "earn money by browsing jobs" tasks' remote settings. */
public class EarnMoneyUtils {

    /**
     * How a finished browse task thanks the user: "2" a dialog that offers applying for the job,
     * anything else a short tip (remote config "dailyEarnMoneyViewJobInteractions", "1" by default).
     */
    public static String getDailyEarnMoneyViewJobInteractions(Context context) {
        return AppConfig.getValue("dailyEarnMoneyViewJobInteractions", "1");
    }

    /** whether a course's browse task first offers its teacher's contact (remote config, off by default) */
    public static boolean isShowDailyEarnMoneyContract(Context context) {
        return "1".equals(AppConfig.getValue("dailyEarnMoneyContract", "0"));
    }
}
