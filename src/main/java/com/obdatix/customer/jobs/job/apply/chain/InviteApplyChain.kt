/*
 * Builds a fixed chain of apply interceptors for an invite-based job application. On construction
 * it stores the given JobApplyDetail in its own ApplyChainEntity, exposed through the
 * applyChainEntity override. It then registers nine interceptors in the order written, ending with
 * InviteApplyResultIP.
 */
package com.obdatix.customer.jobs.job.apply.chain

import android.content.Context
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity
import com.obdatix.customer.jobs.job.apply.BaseApplyChain
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ApplyProcessIP
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ReqApplyAndPayIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.InviteApplyResultIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DistanceVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.MobileDetectionIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.RequestApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.VirtualJobIP

class InviteApplyChain(context: Context, var jobDetail: JobApplyDetail) : BaseApplyChain(context) {
    /**
     * The lazy delegate first runs at the setApplyDetail call in init, so the entity exists as
     * soon as construction finishes.
     */
    private val applyEntity: ApplyChainEntity by lazy { ApplyChainEntity() }

    override fun applyChainEntity(): ApplyChainEntity = applyEntity

    init {
        // The detail is stored before any interceptor is registered. This chain starts with
        // RequestApplySwitchIP, passes true to DistanceVerifyIP, and passes false, true to
        // ApplyVerifyIP.
        applyEntity.setApplyDetail(jobDetail)
        //----------------------Start验证点----------------------//
        next(RequestApplySwitchIP(context)).next(ApplySwitchIP(context)).next(MobileDetectionIP(context))
                .next(VirtualJobIP(context)).next(DistanceVerifyIP(context,true)).next(
                        ApplyVerifyIP(context, false, true)).next(ApplyProcessIP(context)).next(ReqApplyAndPayIP(context)).next(InviteApplyResultIP(context))
        //----------------------End验证点----------------------//
    }
}
