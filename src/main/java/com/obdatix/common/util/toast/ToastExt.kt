package com.obdatix.common.util.toast

import com.obdatix.common.util.ToastUtils

// The first argument is the calling object; the toast is shown with the application context.
object ToastExt {

    fun toastShort(caller: Any, msg: String?) {
        ToastUtils.shortToast(msg)
    }

    fun toastLong(caller: Any, msg: String?) {
        ToastUtils.showLongStr(msg)
    }
}
