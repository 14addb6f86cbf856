package lib.app.offline.log;

import android.util.Log;

/** The offline web layer's log lines (tag prefix "Offline"). */
public class OfflineLog {

    public static void i(String tag, String msg) {
        Log.i("Offline" + tag, msg);
    }
}
