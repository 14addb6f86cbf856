/*
 * Builds the standard job-application chain. On construction it stores the application detail in
 * its own ApplyChainEntity and links ten interceptors with next in a fixed order. The order runs
 * from the switch, notice, mobile, virtual-job and distance checks, through verification and the
 * apply-and-pay request, to the finish step. The virtual-job and insurance interceptors are kept
 * as fields so callers can reach the same instances that sit in the chain.
 */
package com.obdatix.customer.jobs.job.apply.chain

import android.content.Context
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity
import com.obdatix.customer.jobs.job.apply.BaseApplyChain
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ApplyCheckIP
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ReqApplyAndPayIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.ApplyFinishIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.InsuranceIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyNoticeIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DistanceVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.MobileDetectionIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.VirtualJobIP
import com.obdatix.customer.jobs.job.entity.JobDetail

class NormalApplyChain(context: Context, var jobDetail: JobApplyDetail) : BaseApplyChain(context) {

    /**
     * Declared above init because Kotlin runs property initializers and init blocks in source
     * order; moved below, the delegate would not exist yet when init calls setApplyDetail.
     */
    private val applyEntity by lazy { ApplyChainEntity() }
    private val virtualJobInterceptor by lazy { VirtualJobIP(context) }
    val insuranceIP by lazy { InsuranceIP(context) }

    /**
     * Returns the one entity that init filled with jobDetail, so every call sees the same
     * instance.
     */
    override fun applyChainEntity(): ApplyChainEntity = applyEntity

    init { // 正常逻辑
        applyEntity.setApplyDetail(jobDetail)
        this.next(ApplySwitchIP(context))
            .next(ApplyNoticeIP(context))
            .next(MobileDetectionIP(context))
            .next(virtualJobInterceptor)
            .next(DistanceVerifyIP(context))
            .next(ApplyVerifyIP(context, true, true))
            .next(ApplyCheckIP(context))
            .next(insuranceIP)
            .next(ReqApplyAndPayIP(context))
            .next(ApplyFinishIP(context))
    }

    /**
     * 获取关联真实职位详情的回调
     */
    fun setGetRealJobCallback(getRealJobCallback: ((jobDetail: JobDetail) -> Unit)? = null) {
        // Writes onto the instance already linked into the chain, so it works after construction;
        // passing null clears the callback.
        virtualJobInterceptor.getRealJobCallback = getRealJobCallback
    }
}
