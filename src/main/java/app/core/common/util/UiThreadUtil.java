package app.core.common.util;

import com.obdatix.common.util.UiExecutor;

public class UiThreadUtil {

    public static final UiThreadUtil instance = new UiThreadUtil();

    /** Runs the task on the main thread after delayMillis. */
    public void uiDelay(long delayMillis, Runnable task) {
        UiExecutor.Companion.uiDelay(delayMillis, task);
    }
}
