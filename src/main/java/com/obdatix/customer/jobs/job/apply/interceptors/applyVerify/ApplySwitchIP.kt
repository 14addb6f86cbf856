/*
 * Makes sure the chain has apply-switch settings before it goes on. It reuses a switchDetail
 * already fetched from the server; otherwise it queries the module endpoint for the job and lets
 * ApplySwitchCallback store the result and proceed. useDefSwitch, set by that callback, decides
 * whether a stored entity counts as fetched.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.common.util.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * 查询报名开关配置
 * 需要联网
 */
class ApplySwitchIP(val context: Context) : IApplyInterceptor {


    var disposable: Disposable? = null
    var useDefSwitch = false
    private val repository: BaseWorkDetailRepository by lazy {
        BaseWorkDetailRepository(context)
    }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val applyDetail = chain.applyChainEntity().applyDetail
        // Without apply details the chain stops here with a toast and no proceed.
        if (applyDetail == null) {
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        if (chain.applyChainEntity().switchDetail != null && !useDefSwitch) {
            chain.proceed()
        } else {
            val generalModule = GeneralModule()
            generalModule.addModule(JOBModuleConstant.GROUP_ID_1178, hashMapOf("partJobId" to applyDetail.partJobId.toString()))
            // Disposing an unfinished earlier request keeps its callback from also proceeding the
            // chain.
            disposable?.apply {
                if (!isDisposed) this.dispose()
            }
            chain.showLoading()
            disposable = repository.getModuleListDispose(generalModule.moduleJsonData, ApplySwitchCallback(chain, this))
        }

    }

}
