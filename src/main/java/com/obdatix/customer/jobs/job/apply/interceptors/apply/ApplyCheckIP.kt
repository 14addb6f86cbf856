package com.obdatix.customer.jobs.job.apply.interceptors.apply

import android.content.Context
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.util.JobJumpUtil

/**
 * Applies only for a job that takes applications from this user now: one applied for already, ended
 * or paused is not applied for again, and an application waiting for payment opens its order.
 */
class ApplyCheckIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val detail = chain.applyChainEntity().applyDetail
        if (detail == null) {
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        when (detail.buttonStatus) {
            "2" -> ToastUtils.showShortStr("你已报名该职位")
            "3" -> ToastUtils.showShortStr("该职位已结束，无法报名")
            "4" -> ToastUtils.showShortStr("该职位已暂停，无法报名")
            "9" -> JobJumpUtil.jumpToOrderPage(context, detail)
            else -> chain.proceed()
        }
    }
}
