/*
 * Finds the foreground activity by reading the framework's ActivityThread records through
 * reflection.
 */
package com.obdatix.base.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityUtils {

    /**
     * The resumed activity of this process, or null when there is none. It is read from the
     * process's ActivityThread, so nothing has to be registered beforehand.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            if (activities == null) {
                return null;
            }
            // Records are read in the map's own order, and the first whose paused flag is false
            // wins; with no such record the loop ends and null is returned.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a field missing on a given Android version, is
            // printed and turns into null.
            e.printStackTrace();
        }
        return null;
    }
}
