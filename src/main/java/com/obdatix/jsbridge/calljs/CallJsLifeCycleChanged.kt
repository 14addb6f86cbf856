package com.obdatix.jsbridge.calljs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.bridge.calljs.event.JsEventPoster
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Tells the page when it is shown ("pageShow") and hidden ("pageHidden"), once per change: the container
 * calls it as its page turns visible or not, and as a lifecycle observer it follows the owner's
 * resume and pause.
 */
class CallJsLifeCycleChanged(private val webView: BridgeWebView?) : LifecycleEventObserver {
    private var shown: Boolean? = null

    fun onPageShow() = change(true)

    fun onPageHidden() = change(false)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onPageShow()
            Lifecycle.Event.ON_PAUSE -> onPageHidden()
            else -> {}
        }
    }

    private fun change(show: Boolean) {
        if (shown == show) {
            return
        }
        shown = show
        JsEventPoster.post(webView, if (show) "pageShow" else "pageHidden", null)
    }
}
