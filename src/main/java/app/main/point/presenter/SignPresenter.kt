/*
 * Drives the daily sign: each method sends one request and hands the answer to the view.
 * fetchDetail and fetchTodaySignAdInfo keep the latest detail, which fetchFirstSignState reads, so
 * the offer can only appear after a detail has arrived.
 */
package app.main.point.presenter

import app.main.point.contract.SignContract
import com.obdatix.base.QtsApplication
import com.obdatix.common.util.DBUtil
import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.service.PointRequests.request
import com.obdatix.point.service.PointRequests.service

/**
 * The daily sign: the week's detail, signing at once or through an ad order (whose reward the
 * server gives once the video is watched), and the first-sign offer to a user who never signed.
 */
class SignPresenter(private val view: SignContract.View) : SignContract.Presenter {
    private var detail: SignDetailResp? = null
    /**
     * Keeps the first-sign offer to one showing per presenter, however often fetchFirstSignState
     * runs.
     */
    private var firstPopShown = false

    private val userId get() = DBUtil.getUserId(QtsApplication.getInstance())

    init {
        view.withPresenter(this)
    }

    override fun fetchDetail(isSign: Boolean) = request(service.getSignDetail(userId)) {
        detail = it
        view.showDetail(it, isSign)
    }

    override fun fetchFirstSignState() {
        val d = detail ?: return
        // Offers only to a user with zero days and status 0; the coins come from the week's first
        // entry, or 0 when that list is null or empty.
        if (!firstPopShown && d.day == 0 && d.status == 0) {
            firstPopShown = true
            view.showFirstSignPop(d.vos?.firstOrNull()?.icon ?: 0)
        }
    }

    override fun fetchOrderIdToSign() = request(service.createOrder(userId, "sign", null)) {
        view.showAd(it, true)
    }

    override fun fetchOrderIdToVideo() = request(service.createOrder(userId, "video", null)) {
        view.showAd(it, false)
    }

    override fun fetchTodaySignAdInfo() = request(service.getSignDetail(userId)) {
        detail = it
        // Status 1 ends the ad flow through showAdDone; any other status, or a null answer,
        // redraws the detail with isSign false.
        if (it?.status == 1) view.showAdDone() else view.showDetail(it, false)
    }

    override fun performSign() = request(service.sign(userId)) {
        view.showSuccessDialog(it)
    }

    override fun performVideoDone(orderId: String) = request(service.videoDone(userId, orderId)) {
        view.setAdDone(it ?: 0)
    }
}
