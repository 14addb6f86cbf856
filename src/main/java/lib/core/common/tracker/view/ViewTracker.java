package lib.core.common.tracker.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The screen whose views are tracked: the main screen registers itself while it lives. */
public class ViewTracker {
    private static WeakReference<Activity> tracked = new WeakReference<>(null);

    /** config: the tracking settings of the screen, none for the default ones */
    public static void register(Activity activity, Object config) {
        tracked = new WeakReference<>(activity);
    }

    public static void unregister() {
        tracked = new WeakReference<>(null);
    }
}
