/*
 * Builds the direct-chat apply flow. On construction it stores the job detail in a shared
 * ApplyChainEntity and registers ten interceptors in a fixed order: checks first, then the
 * apply-and-pay request, and result handling last. Callers run it with startApply from
 * BaseApplyChain. Interceptors reach the shared job data through applyChainEntity.
 */
package com.obdatix.customer.jobs.job.apply.chain

import android.content.Context
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity
import com.obdatix.customer.jobs.job.apply.BaseApplyChain
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.interceptors.apply.ReqApplyAndPayIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.ApplyResultIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyResult.InsuranceIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplySwitchIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.ApplyVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DirectChatVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.DistanceVerifyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.MobileDetectionIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.PreApplyIP
import com.obdatix.customer.jobs.job.apply.interceptors.applyVerify.VirtualJobIP

/*
直聊的申请链
 */
class DirectChatApplyChain(context: Context,jobDetail: JobApplyDetail) :BaseApplyChain(context){
    /**
     * Reassigning this after construction does not change the entity, which is given the detail
     * only once, in init.
     */
    var jobDetail = jobDetail
    /**
     * The first access in init creates it, and the same instance is returned to all interceptors
     * afterwards.
     */
    private val applyEntity by lazy { ApplyChainEntity() }

    //保险申请拦截器
    val insuranceIP by lazy {  InsuranceIP(context) }
    /**
     * It is kept in a field so that this same instance is the one registered in the chain.
     */
    private val virtualJobInterceptor: VirtualJobIP by lazy {
        VirtualJobIP(context)
    }

    /**
     * The order of the next calls is the run order, so the checks come before ReqApplyAndPayIP and
     * ApplyResultIP runs last.
     */
    init {
        applyEntity.setApplyDetail(jobDetail)
        //直聊校验
        next(DirectChatVerifyIP(context))
            //申请开关
            .next(ApplySwitchIP(context))
            .next(MobileDetectionIP(context))
            .next(
                virtualJobInterceptor
            )
            .next(DistanceVerifyIP(context, true))
            .next(ApplyVerifyIP(context, false, true, true))
            .next(PreApplyIP(context, true))
            .next(insuranceIP)
            .next(ReqApplyAndPayIP(context))
            .next(ApplyResultIP(context))
    }
    /**
     * It returns one instance for the whole chain, so data written by one interceptor is seen by
     * the ones after it.
     */
    override fun applyChainEntity(): ApplyChainEntity {
        return applyEntity
    }

}
