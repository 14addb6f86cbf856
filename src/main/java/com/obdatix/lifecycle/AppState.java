/*
 * Answers whether the app's own process is the one the system ranks as foreground. It uses one
 * shared instance that holds no state, so each call asks ActivityManager afresh.
 */
package com.obdatix.lifecycle;

import android.app.ActivityManager;
import android.os.Process;

import com.obdatix.base.QtsApplication;

import java.util.List;

/** Whether the app is in front of the user: its process is the foreground one. */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState get() {
        return INSTANCE;
    }

    public boolean isForeground() {
        ActivityManager manager = QtsApplication.getInstance().getSystemService(ActivityManager.class);
        // A missing ActivityManager or a null process list counts as background instead of
        // failing.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Only IMPORTANCE_FOREGROUND counts, so any other importance of this process, such
                // as visible or service, gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
