/*
 * Stand-in for the reward-video ad SDK (no ad SDK is served): initialising it works, and no ad ever
 * loads, so a reward video is never played; the loader reports the load failure to its callback.
 */
package com.obdatix.ad.manager

import android.content.Context
import com.obdatix.ad.callBack.RewardADCallBack
import com.obdatix.ad.entity.AdConfigEntity

/** Starts the ad SDK; onSuccess runs once it is ready (at once here), onFail if it cannot start. */
fun initAd(context: Context, onSuccess: (() -> Unit)?, onFail: (() -> Unit)?) {
    onSuccess?.invoke()
}

class RewardAdLoader(private val context: Context) {
    fun loadAndShowAdWithCallback(config: AdConfigEntity, callback: RewardADCallBack) {
        callback.onVideoAdLoadFailed("no ad for slot ${config.codeId}")
    }
}
