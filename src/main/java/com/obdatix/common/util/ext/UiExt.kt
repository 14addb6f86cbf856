package com.obdatix.common.util.ext

import android.content.Context
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils

/** Shows a short toast; callers of any kind may call it, the application context shows it. */
fun Any.toastShort(msg: String?) {
    ToastUtils.shortToast(msg)
}

fun Context.dp2px(dp: Int): Int = ScreenUtils.dp2px(this, dp)
