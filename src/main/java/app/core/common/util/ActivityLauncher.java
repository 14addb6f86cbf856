/*
 * Starts a screen by its class in the caller's task, adding extras only when they are given.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts a screen by its class, with extras. */
public class ActivityLauncher {

    public static void startActivity(Activity activity, Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        // A null Bundle means no extras, and the intent is started without any.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
