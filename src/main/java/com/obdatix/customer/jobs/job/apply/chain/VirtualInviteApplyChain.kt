/*
 * Builds the application chain for virtual-job invitations: init stores the detail in its own
 * ApplyChainEntity and links seven interceptors in order. Compared with the normal chain it leaves
 * out the notice, virtual-job and insurance steps, ends with the invite step instead of the finish
 * step, and passes false, false to ApplyVerifyIP.
 */
package com.obdatix.customer.jobs.job.apply.chain

import android.content.Context
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity
import com.obdatix.customer.jobs.job.apply.BaseApplyChain
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ApplyCheckIP
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ReqApplyAndPayIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DistanceVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.MobileDetectionIP
import com.obdatix.customer.jobs.job.apply.invite.ApplyInviteIP

class VirtualInviteApplyChain(context: Context, var jobDetail: JobApplyDetail) : BaseApplyChain(context) {

    /**
     * Must stay above init, since properties and init blocks run in declaration order.
     */
    private val applyEntity by lazy { ApplyChainEntity() }

    init {
        applyEntity.setApplyDetail(jobDetail)
        this.next(ApplySwitchIP(context))
            .next(MobileDetectionIP(context))
            .next(DistanceVerifyIP(context))
            .next(ApplyVerifyIP(context, false, false))
            .next(ApplyCheckIP(context))
            .next(ReqApplyAndPayIP(context))
            .next(ApplyInviteIP(context)) // 邀约处理
    }

    override fun applyChainEntity(): ApplyChainEntity = applyEntity
}
