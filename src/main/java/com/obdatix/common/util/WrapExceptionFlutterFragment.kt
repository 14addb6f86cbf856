package com.obdatix.common.util

import com.idlefish.flutterboost.containers.FlutterBoostFragment

/**
 * A Flutter page shown as a tab: onVisibilityChanged tells when the page comes into view (resumed
 * and not hidden) and when it leaves it.
 */
open class WrapExceptionFlutterFragment : FlutterBoostFragment() {
    private var visible = false

    open fun onVisibilityChanged(visible: Boolean) {
    }

    private fun updateVisibility() {
        val nowVisible = isResumed && !isHidden
        if (nowVisible != visible) {
            visible = nowVisible
            onVisibilityChanged(nowVisible)
        }
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }
}
