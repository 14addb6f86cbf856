package com.obdatix.ad.callBack

/** How a reward video ad went: loaded or not, shown or not, closed, and whether it earned its reward. */
interface RewardADCallBack {
    fun message(message: String)

    fun onVideoAdLoad()

    fun onVideoAdLoadFailed(message: String)

    fun onAdShow()

    fun onRewardedAdShowFail(message: String)

    fun onRewardComplete(isVerify: Boolean)

    fun onAdClose()
}
