package com.obdatix.common.util

import android.os.SystemClock

/**
 * Drops taps that come too soon: the caller returns when inThreshold() says the last recorded click
 * was less than threshold ms ago, and records its click with onClick() otherwise.
 */
class AntiShakeUtil @JvmOverloads constructor(private val threshold: Long = 1000L) {
    private var lastClickTime = 0L

    fun inThreshold(): Boolean = lastClickTime != 0L && SystemClock.elapsedRealtime() - lastClickTime < threshold

    fun onClick() {
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
