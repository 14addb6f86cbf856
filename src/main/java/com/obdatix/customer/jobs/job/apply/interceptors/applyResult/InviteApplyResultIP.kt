/*
 * Handles the apply outcome in the chain entity: a success with a success entity opens the transit
 * page and posts a sign-success event, while a failure toasts the fail message unless RiskChecker
 * flags its error code. It ends here without calling proceed.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyResult

import android.content.Context
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import base.app.common.apply.risk.RiskChecker
import com.obdatix.common.util.ext.toastShort
import base.app.jobs.job.apply.transit.TransitPageHelper
import lib.support.bus.RxBus as AppEventBus

class InviteApplyResultIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val chainEntity = chain.applyChainEntity()
        // With a null applyDetail this becomes the string "null", which the event still carries.
        val partJobId = chainEntity.applyDetail?.partJobId.toString()
        chainEntity.applyResult?.apply {
            if (success == true) {
                chainEntity.applyResult?.applySuccessEntity?.run {
                    TransitPageHelper.jumpToTransitPage(context, this, chainEntity.applyDetail) {
                        this@InviteApplyResultIP.toastShort("报名成功")
                    }
                    AppEventBus.getInstance().post(SignSuccessEvent(partJobId))
                }
            } else {
                // A missing errorCode is checked as -1.
                if (!RiskChecker.isRisk(errorCode ?: -1)) {
                    this@InviteApplyResultIP.toastShort(applyFailMsg)
                }
            }
        }
    }

}
