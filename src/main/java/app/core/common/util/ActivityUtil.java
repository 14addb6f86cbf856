/*
 * Static helpers that start screens by class, and a test of whether a context can still be used to
 * show screens.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /** true when there is no context, or it is an activity that is finishing or destroyed */
    public static boolean assertISDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Any context that is not an activity, such as the application, counts as alive.
        return false;
    }
}
