package com.obdatix.customer.jobs.job.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import com.obdatix.base.util.ActivityUtils
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh
import com.obdatix.customer.jobs.job.manager.PayListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import lib.support.bus.RxBus

/** Pages a job's apply flow opens: the chat with its employer and the order of an unpaid application. */
object JobJumpUtil {

    /** Opens the one-to-one chat with the employer's IM account about the job (and application). */
    @JvmStatic
    fun jump2Cheat(context: Context, tengxunId: String?, partJobId: Long, partJobApplyId: Long) {
        if (tengxunId.isNullOrEmpty()) {
            ToastUtils.showShortStr("暂时无法联系商家")
            return
        }
        val chatInfo = ChatInfo()
        chatInfo.type = ChatInfo.TYPE_C2C
        chatInfo.id = tengxunId
        AppUtil.jumpToChat(context, chatInfo, partJobId, partJobApplyId, 0)
    }

    /**
     * The order of an application that waits for payment: the pay sheet for its fee; once paid the
     * detail is refreshed.
     */
    @JvmStatic
    fun jumpToOrderPage(context: Context, detail: JobApplyDetail) {
        val payInfo = detail.payInfo
        val applyId = detail.partJobApplyId
        val activity = context as? Activity ?: ActivityUtils.getTopActivity()
        if (payInfo == null || applyId == null || activity == null) {
            ToastUtils.showShortStr("订单信息获取失败，请稍后重试")
            return
        }
        val payWindow = PayPopupWindow(activity, activity.window)
        val price = if (payInfo.payJob == true) payInfo.rushPrice else payInfo.originPrice
        payWindow.setData(price.toString(), applyId.toString(), object : PayListener() {
            override fun onPaySuccess() {
                payWindow.dismiss()
                RxBus.getInstance().post(ActionWorkDetailRefresh(detail.partJobId.toString()))
            }

            override fun onPayWaiting() {}

            override fun onPayCancel() {
                ToastUtils.showShortStr("您已取消支付")
            }

            override fun onPayFailure(payType: String?, errCode: String?) {
                ToastUtils.showShortStr("支付失败")
            }
        }, WorkDetailTraceDataUtil.traceDataPositionFir)
        payWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
