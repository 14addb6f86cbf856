package com.obdatix.common.util.media

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object UriUtils {
    /** the file behind a picked file:// or content:// address; null when there is none */
    fun getRealPathFromUri(uri: Uri?, context: Context): String? {
        uri ?: return null
        if ("file" == uri.scheme) {
            return uri.path
        }
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
