/*
 * Intercepts a job application so that a virtual job is swapped for its real job before the
 * application goes on. When the apply detail is virtual and the chain entity has no virtual detail
 * yet, it shows loading and fetches the real job from the repository. On success it stores the
 * original detail as the virtual one, puts the real job in its place and resumes the chain. Every
 * other case passes straight through, except a missing apply detail, which stops the chain.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.entity.ModuleParams
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.network.observer.BaseObserver
import com.obdatix.disciplehttp.response.BaseResponse

/**
 * 虚拟岗位投递拦截：先获取真实岗位信息，再继续投递流程
 */
class VirtualJobIP(val context: Context, var getRealJobCallback: ((jobDetail: JobDetail) -> Unit)? = null)  : IApplyInterceptor {

    /**
     * Lazy, so the repository is only built the first time a virtual job needs resolving.
     */
    private val repository by lazy { BaseWorkDetailRepository(context) }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val applyChainEntity = chain.applyChainEntity()
        val applyDetail = applyChainEntity.applyDetail

        // The method returns without calling proceed, so the application stops here.
        if (applyDetail == null){
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        // After a successful fetch, virtualJobDetail is no longer null, so a later pass through
        // this interceptor proceeds instead of fetching again.
        if (applyDetail.isVirtualJob && applyChainEntity.virtualJobDetail == null) {
           chain.showLoading()
            val map = HashMap<String, String>()
            map["virtualJobId"] = applyDetail.partJobId.toString()
            // Common params are added after the id, so a common param with the same key would
            // overwrite virtualJobId.
            map.putAll(ModuleParams.getCommonParams())
            repository.getRealJobInfo(
                map,
                object :
                    BaseObserver<BaseResponse<JobDetail>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        //出异常了知道隐藏
                        chain.dismissLoading()
                    }
                    override fun onBusinessError(e: BusinessException?) {
                        super.onBusinessError(e)
                        e?.let { ToastUtils.shortToast(it.msg) }
                    }
                    override fun onBadNetError(e: Throwable?) {
                        super.onBadNetError(e)
                        ToastUtils.shortToast("网络异常")
                    }

                    override fun onNext(t: BaseResponse<JobDetail>) {
                        if (t.success == true && t.data != null) {
                            getRealJobCallback?.invoke(t.data)

                            // The order matters. The virtual detail is kept first, then replaced
                            // by one built from the real job. Last, the virtual id is copied onto
                            // it, so later interceptors see the real job but can still reach the
                            // virtual id. Loading is not dismissed before proceed.
                            chain.applyChainEntity().virtualJobDetail = applyDetail
                            chain.applyChainEntity().applyDetail = JobApplyDetail.fromJobDetail(t.data)
                            chain.applyChainEntity().applyDetail?.virtualPartJobId = applyDetail.partJobId
                            chain.proceed()
                        } else {
                            chain.dismissLoading()
                            ToastUtils.shortToast(t.msg)

                        }
                    }

                })
        } else {
            chain.proceed()
        }
    }

}
