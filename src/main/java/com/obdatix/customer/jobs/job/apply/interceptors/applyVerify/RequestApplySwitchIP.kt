package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * Drops the switches the chain was started with, so that the next step (ApplySwitchIP) asks the
 * server for the job's current ones.
 */
class RequestApplySwitchIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        chain.applyChainEntity().switchDetail = null
        chain.proceed()
    }
}
