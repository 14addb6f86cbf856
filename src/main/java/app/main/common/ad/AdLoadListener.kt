package app.main.common.ad

import android.app.Activity

/**
 * Hands a video ad's events to the screen: loading shown while the ad loads, then, when the ad was
 * watched to its end (rewarded), onAdComplete and, once closed, onAdCompleteClose. An ad closed
 * without reward only ends the loading.
 */
open class AdLoadListener(val activity: Activity, private val callback: Callback) {

    interface Callback {
        fun showAdLoading()
        fun dismissAdLoading()
        fun onAdComplete()
        fun onAdCompleteClose()
    }

    fun onLoading() {
        callback.showAdLoading()
    }

    fun onClosed(rewarded: Boolean) {
        callback.dismissAdLoading()
        if (rewarded && !activity.isFinishing) {
            callback.onAdComplete()
            callback.onAdCompleteClose()
        }
    }
}
