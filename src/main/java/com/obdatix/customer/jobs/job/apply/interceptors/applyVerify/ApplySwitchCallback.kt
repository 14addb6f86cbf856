/*
 * Receives the switch-config response that ApplySwitchIP requests, stores it as switchDetail on
 * the chain entity and records on the owner whether a default entity was used. Every path calls
 * proceed, so the chain moves on even when the request fails.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.util.SparseArray
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity
import com.obdatix.disciplehttp.response.BaseResponse
import base.app.common.http.observer.ModuleResponseObserver

class ApplySwitchCallback(private val chain: IApplyInterceptor.Chain, private val owner: ApplySwitchIP) : ModuleResponseObserver<JobModuleEntry>() {

    override fun onError(t: Throwable) {
        super.onError(t)
        // 请求失败时使用默认开关
        owner.useDefSwitch = true
        chain.applyChainEntity().switchDetail = ApplySwitchEntity()
        chain.proceed()
    }

    override fun onResult(response: SparseArray<BaseResponse<Any>>?) {
        // If the response or the group 1178 entry is missing, switchDetail and useDefSwitch stay
        // as they were.
        response?.get(JOBModuleConstant.GROUP_ID_1178)?.apply {
            if (this.success && this.data is ApplySwitchEntity) {
                chain.applyChainEntity().switchDetail = this.data as ApplySwitchEntity
                // False lets ApplySwitchIP reuse this entity on its next intercept instead of
                // querying again.
                owner.useDefSwitch = false
            } else {
                chain.applyChainEntity().switchDetail = ApplySwitchEntity()
                owner.useDefSwitch = true
            }
        }
        chain.proceed()
    }


}
