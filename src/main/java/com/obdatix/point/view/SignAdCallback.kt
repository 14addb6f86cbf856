/*
 * Forwards ad loading events to PointSignFragment and continues the sign flow when an ad ends.
 * Full-screen ads that have an order id report the video as done, and closing the ad either
 * fetches today's sign ad info or runs the ad-done path.
 */
package com.obdatix.point.view

import androidx.fragment.app.FragmentActivity

import app.main.common.ad.AdLoadListener

class SignAdCallback(val activity: FragmentActivity, val fragment: PointSignFragment, val orderId: String?, val isSign: Boolean) : AdLoadListener.Callback {
    override fun showAdLoading() {
        fragment.showAdLoading()
    }

    override fun dismissAdLoading() {
        fragment.dismissAdLoading()
    }

    override fun onAdComplete() {
        fragment.signSuccessPop?.dismiss()
        if (fragment.mIsFullAd) {
            orderId?.let { fragment.signPresenter!!.performVideoDone(it) }
        }
    }

    override fun onAdCompleteClose() {
        fragment.apply {
            // isSign repeats the withSign flag that was passed to showAd.
            if (isSign) {
                signPresenter?.fetchTodaySignAdInfo()
            } else {
                showAdDone()
            }
        }
    }

}
