package com.obdatix.customer.jobs.job.apply.interceptors.apply

import android.content.Context
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.manager.ReqApplyAndPayManager
import lib.app.jobs.module.core.apply.ApplyResult

/**
 * Makes the application (ReqApplyAndPayManager) with what the earlier steps collected, and keeps its
 * result for the last step. A free job goes on at once; a paid one waits until the pay sheet reports
 * payment, so an unpaid application ends the chain here. A refusal goes on to the result step too.
 */
class ReqApplyAndPayIP(val context: Context) : IApplyInterceptor {

    private val manager by lazy { ReqApplyAndPayManager(context) }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        val detail = entity.applyDetail
        if (detail == null) {
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        manager.jobApplyDetail = detail
        manager.applySourceType = entity.applySourceType
        manager.jobPropId = entity.jobPropId
        manager.scene = entity.scene
        manager.extraInfo = entity.extraInfo
        manager.applySuccessListener = { success ->
            chain.dismissLoading()
            entity.applyResult = ApplyResult(true, success)
            chain.applySuccess()
            if (!success.feeApply) {
                chain.proceed()
            }
        }
        manager.paySuccessListener = {
            chain.paySuccess()
            chain.proceed()
        }
        manager.applyFailListener = { code, msg ->
            chain.dismissLoading()
            entity.applyResult = ApplyResult(false, null, code, msg)
            chain.applyFail(code, msg)
            chain.proceed()
        }
        chain.showLoading("报名中")
        manager.reqApply(entity.applyRequest, entity.layoutInfo)
    }
}
