package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * An offline job far from the user (distance type 2) asks whether the user can get there before
 * applying (or chatting, isDirectChat); cancelling ends the apply. Any other job goes straight on.
 */
class DistanceVerifyIP(val context: Context, private val isDirectChat: Boolean = false) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val detail = chain.applyChainEntity().applyDetail
        val distance = detail?.distance
        if (detail == null || !detail.isOfflineJob || distance == null || distance.type != FAR) {
            chain.proceed()
            return
        }
        chain.confirm(context, "距离提醒", "该职位距离你${distance.distance ?: "较远"}，需要线下前往工作地点，确定能按时到岗吗？",
                "再看看", if (isDirectChat) "继续沟通" else "继续报名")
    }

    private companion object {
        /** the distance type of a job outside the user's usual reach */
        const val FAR = 2
    }
}
