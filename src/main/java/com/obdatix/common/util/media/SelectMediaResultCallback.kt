package com.obdatix.common.util.media

/** The end of one media pick: the files' paths, an error, or the user gave up. */
interface SelectMediaResultCallback {
    fun success(paths: MutableList<String>)

    fun error(msg: String)

    fun cancel()
}
