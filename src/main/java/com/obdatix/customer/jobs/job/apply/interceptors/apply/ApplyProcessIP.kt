package com.obdatix.customer.jobs.job.apply.interceptors.apply

import android.content.Context
import android.os.Bundle
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.lib.router.api.util.PageJumper

/**
 * A job with an apply process of its own (customizeApplyProcess.jumpKey) is applied for on that
 * page, which gets the job id; any other job goes on to the application.
 */
class ApplyProcessIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val detail = chain.applyChainEntity().applyDetail
        val jumpKey = detail?.customizeApplyProcess?.jumpKey
        if (detail == null || jumpKey.isNullOrEmpty()) {
            chain.proceed()
            return
        }
        val extras = Bundle()
        extras.putString("partJobId", detail.partJobId.toString())
        PageJumper.jumpPage(context, jumpKey, extras)
        chain.jobApplyDialogDismiss()
    }
}
