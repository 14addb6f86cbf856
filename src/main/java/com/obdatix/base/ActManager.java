package com.obdatix.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' stack of activities to close together: screens add themselves before opening a
 * job, and a finished sign-up closes them all. The screens are held weakly, so one that the user
 * left is not kept.
 */
public class ActManager {
    private static final ActManager INSTANCE = new ActManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        for (WeakReference<Activity> added : activities) {
            if (added.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> added : activities) {
            Activity activity = added.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
