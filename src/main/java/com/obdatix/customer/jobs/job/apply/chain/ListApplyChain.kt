/*
 * Builds the apply interceptor chain used from a list. It runs the same steps as the invite chain
 * but in a different order: it opens with ApplySwitchIP, adds RequestCertificationIP and ends with
 * RequestShareJobIP. The VirtualJobIP instance is kept as a field so that a caller can attach a
 * real-job callback to the very interceptor already placed in the chain.
 */
package com.obdatix.customer.jobs.job.apply.chain

import android.content.Context
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity
import com.obdatix.customer.jobs.job.apply.BaseApplyChain
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ApplyProcessIP
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ReqApplyAndPayIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.RequestShareJobIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DistanceVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.MobileDetectionIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.RequestCertificationIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.VirtualJobIP
import com.obdatix.customer.jobs.job.entity.JobDetail

class ListApplyChain(context: Context, var jobDetail: JobApplyDetail) :
        BaseApplyChain(context) {
    private val applyEntity: ApplyChainEntity by lazy { ApplyChainEntity() }

    override fun applyChainEntity(): ApplyChainEntity = applyEntity

    /**
     * This is held in a field, unlike the other interceptors, so that the instance
     * setGetRealJobCallback changes is the same one registered in init.
     */
    private val virtualJobInterceptor: VirtualJobIP by lazy {
        VirtualJobIP(context)
    }


    /**
     * The nine interceptors are registered in the order written. DistanceVerifyIP gets only the
     * context, and ApplyVerifyIP gets true, true.
     */
    init {
        applyEntity.setApplyDetail(jobDetail)
        //----------------------Start验证点----------------------//
        next(ApplySwitchIP(context)).next(RequestCertificationIP(context, false)).next(
            MobileDetectionIP(context)
        )
            .next(
                virtualJobInterceptor
            ).next(
                DistanceVerifyIP(context)
            ).next(ApplyVerifyIP(context, true, true)).next(ApplyProcessIP(context)).next(
                ReqApplyAndPayIP(context)
            ).next(RequestShareJobIP(context))
        //----------------------End验证点----------------------//
    }

    /**
     * Assigns the callback to the chained VirtualJobIP, so calling it after construction still
     * takes effect. Calling it with no argument sets the callback to null.
     */
    fun setGetRealJobCallback(getRealJobCallback: ((jobDetail: JobDetail) -> Unit)? = null) {
        virtualJobInterceptor.getRealJobCallback = getRealJobCallback
    }
}
