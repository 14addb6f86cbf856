package com.obdatix.customer.jobs.job.apply.interceptors.applyResult

import android.content.Context
import base.app.common.apply.risk.RiskChecker
import base.app.jobs.job.apply.transit.TransitPageHelper
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * Last step of the sign-up: a made application opens the page shown after applying, or says so; a
 * refused one shows why (a risk refusal shows the account dialog instead).
 */
class ApplyFinishIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        val result = entity.applyResult ?: return
        if (result.success) {
            result.applySuccessEntity?.let {
                TransitPageHelper.jumpToTransitPage(context, it, entity.applyDetail) {
                    ToastUtils.showShortStr("报名成功")
                }
            }
        } else {
            val code = result.errorCode ?: -1
            if (RiskChecker.isRisk(code)) {
                RiskChecker.showRiskDialog(context, code, result.applyFailMsg)
            } else {
                ToastUtils.showShortStr(result.applyFailMsg)
            }
        }
    }
}
