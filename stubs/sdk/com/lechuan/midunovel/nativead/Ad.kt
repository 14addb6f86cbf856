/*
 * Stand-in for the TuiA interactive ad SDK (game and task-centre slots; not served): no ad is ever
 * received, so its activity never shows.
 */
package com.lechuan.midunovel.nativead

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup

interface AdCallBack {
    fun onReceiveAd()
    fun onFailedToReceiveAd()
    fun onActivityShow()
    fun onActivityClose()
    fun onPrizeShow()
    fun onPrizeClose()
    fun onRewardShow()
    fun onRewardClose()
}

class Ad(val appKey: String, val slotId: String, val userId: String = "") {
    private var callback: AdCallBack? = null

    fun init(activity: Activity?, container: ViewGroup?, type: Int, callback: AdCallBack) {
        this.callback = callback
    }

    fun loadAd(activity: Activity?, fullScreen: Boolean) {
        callback?.onFailedToReceiveAd()
    }

    fun show() {}

    fun onKeyBack(keyCode: Int, event: KeyEvent?): Boolean = false

    fun destroy() {
        callback = null
    }
}
