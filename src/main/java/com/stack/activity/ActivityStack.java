/*
 * One shared instance listens to a single Application at a time: a resume replaces the remembered
 * activity, a destroy of that same one clears it, and every other callback does nothing. A
 * WeakReference holds the activity, so the tracker does not keep it from being collected.
 */
package com.stack.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front: registered on the Application (watch(app)), it keeps the last resumed
 * activity until that one is destroyed.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private Application watched;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityStack instance() {
        return INSTANCE;
    }

    public void watch(Application application) {
        // Watching the same Application again changes nothing, so the callbacks are never
        // registered twice.
        if (watched != application) {
            if (watched != null) {
                watched.unregisterActivityLifecycleCallbacks(this);
            }
            watched = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** the activity in front, null when there is none */
    public Activity currentActivity() {
        // Also null once the activity has been collected, since only a weak reference holds it.
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the remembered activity clears it: with A resumed after B, destroying B leaves A
        // current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
