/*
 * Resolves the folder that downloaded files go to, preferring the app's external storage and
 * falling back to internal storage.
 */
package com.obdatix.common.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** the app's folder for downloaded files (made when missing) */
    public static File getDownloadFileDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, for example when
        // it is unmounted.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }
}
