package lib.app.launch.stats;

import android.content.Context;
import android.content.SharedPreferences;

/** How many times the app has been started (counted by the launch screen). */
public class LaunchCounter {
    private static final String FILE = "launch_stats";
    private static final String OPEN_COUNT = "openCount";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void countOpen(Context context) {
        sp(context).edit().putLong(OPEN_COUNT, sp(context).getLong(OPEN_COUNT, 0) + 1).apply();
    }

    /** the starts so far, or defaultCount before the first was counted */
    public static long getOpenCount(Context context, long defaultCount) {
        return sp(context).getLong(OPEN_COUNT, defaultCount);
    }
}
