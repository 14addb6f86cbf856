package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * Marks where the application comes from before it is made: from the chat button (isDirectChat),
 * unless the page gave its own source.
 */
class PreApplyIP(val context: Context, private val isDirectChat: Boolean) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        if (isDirectChat && entity.applySourceType.isNullOrEmpty()) {
            entity.applySourceType = APPLY_SOURCE_DIRECT_CHAT
        }
        chain.proceed()
    }

    companion object {
        const val APPLY_SOURCE_DIRECT_CHAT = "DIRECT_CHAT"
    }
}
