package com.obdatix.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' stack of activities to close together: screens add themselves before opening a
 * job, and a finished sign-up closes them all.
 */
public class ActManager {
    private static final ActManager INSTANCE = new ActManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
