package com.obdatix.common.helper

import android.content.Context
import com.obdatix.ad.manager.QtsAdManager

/** Sets the ad module up once; onReady runs once it is ready, onFail when it could not be set up. */
object AdInitializer {
    private var ready = false

    @JvmStatic
    @JvmOverloads
    fun initAd(context: Context, onReady: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        if (!ready) {
            ready = QtsAdManager.init(context)
        }
        if (ready) onReady?.invoke() else onFail?.invoke()
    }
}
