package app.core.common.util;

import android.content.Context;

/** The app's private files. */
public class FileUtil {

    /** Deletes the app's private file of this name (a cache the next page load makes again). */
    public static void CleanFile(Context context, String name) {
        context.deleteFile(name);
    }
}
