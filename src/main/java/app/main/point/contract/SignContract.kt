/*
 * Pairs the daily sign's screen with its presenter: the presenter sends each step to the server
 * and hands the answer to a View method, which draws it or moves the ad flow on.
 */
package app.main.point.contract

import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.entity.SignResultResp
import shared.core.common.mvp.base.BaseContract

interface SignContract {
    interface View : BaseContract.BaseView<Presenter> {
        fun showDetail(resp: SignDetailResp?, isSign: Boolean)
        fun setAdDone(completable: Int)
        fun showSuccessDialog(resp: SignResultResp?)
        fun showFirstSignPop(value: Int)
        /**
         * withSign is true for the order that signs the day (fetchOrderIdToSign) and false for the
         * extra coin video.
         */
        fun showAd(billId: String?, withSign: Boolean)
        fun showAdDone()
        fun showAdLoading()
        fun dismissAdLoading()
    }

    interface Presenter {
        fun fetchDetail(isSign: Boolean)
        fun fetchFirstSignState()
        fun fetchOrderIdToSign()
        /** an order for the video that adds coins after the sign */
        fun fetchOrderIdToVideo()
        fun fetchTodaySignAdInfo()
        fun performSign()
        fun performVideoDone(orderId: String)
    }
}
