package com.obdatix.common.helper

import android.content.Context
import android.util.Log

/** Writes an error that the user does not see (an ad that failed, ...) to the log. */
object ErrorReporter {
    @JvmStatic
    fun postErrorLog(context: Context, error: String) {
        Log.e("ErrorReporter", context.packageName + ": " + error)
    }
}
