package com.obdatix.customer.jobs.job.apply.interceptors.applyResult

import android.content.Context
import base.app.common.apply.risk.RiskChecker
import base.app.jobs.job.apply.transit.TransitPageHelper
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * Last step of applying from a list: a made application says so and offers sharing the job with
 * friends (the page shown after applying, when the server names one); a refusal shows why.
 */
class RequestShareJobIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        val result = entity.applyResult ?: return
        if (result.success) {
            result.applySuccessEntity?.let {
                TransitPageHelper.jumpToTransitPage(context, it, entity.applyDetail) {
                    ToastUtils.showShortStr("报名成功，快分享给好友一起来吧")
                }
            }
        } else if (!RiskChecker.isRisk(result.errorCode ?: -1)) {
            ToastUtils.showShortStr(result.applyFailMsg)
        }
    }
}
