/*
 * Stand-in for the video ad SDK (reward video and full-screen video; no ad SDK is served): an ad
 * loads and closes at once without reward, so no reward is ever given.
 */
package app.main.common.ad

import android.content.Context
import com.obdatix.common.ad.VideoBean

abstract class AdManager(val context: Context) {
    var loaded: VideoBean? = null

    fun loadAd(video: VideoBean, listener: AdLoadListener) {
        loaded = video
        listener.onLoading()
        listener.onClosed(false)
    }

    fun destroyAd() {
        loaded = null
    }
}

class FullAdManager(context: Context) : AdManager(context)

class RewardAdManager(context: Context) : AdManager(context)
