package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * The job's apply notice (its switches' applyNotice): shown before applying, and the apply goes on
 * once the user has read it; closing it ends the apply. A job without one goes straight on.
 */
class ApplyNoticeIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val notice = chain.applyChainEntity().switchDetail?.applyNotice
        if (notice.isNullOrEmpty()) {
            chain.proceed()
            return
        }
        chain.confirm(context, "报名须知", notice, "再想想", "我已了解")
    }
}
