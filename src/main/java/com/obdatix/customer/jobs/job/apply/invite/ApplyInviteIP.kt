package com.obdatix.customer.jobs.job.apply.invite

import android.content.Context
import base.app.common.apply.risk.RiskChecker
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * Last step of accepting an employer's invitation to a job: the application it makes says the
 * invitation is accepted; a refusal shows why.
 */
class ApplyInviteIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val result = chain.applyChainEntity().applyResult ?: return
        if (result.success) {
            ToastUtils.showShortStr("已接受邀约，报名成功")
        } else if (!RiskChecker.isRisk(result.errorCode ?: -1)) {
            ToastUtils.showShortStr(result.applyFailMsg)
        }
    }
}
