/*
 * Before an apply continues, asks the server whether the user's mobile number must be checked.
 * intercept shows loading, then calls mobileDetectionCheck. When the response is unsuccessful, has
 * no data, has need not equal to true, or the request errors, the chain proceeds. When need is
 * true, a dialog with the returned number is shown instead and the chain is not continued. Loading
 * is dismissed in the completion callback.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.dialog.MobileDetectionDialog
import com.obdatix.common.entity.MobileDetectionCheckEntity
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver

/***
 *
 * 功能描述：号码检测
 */
class MobileDetectionIP(val context: Context) : IApplyInterceptor {

    /**
     * Built on the first positive check, then reused.
     */
    private var mobileDetectionDialog: MobileDetectionDialog? = null
    private val repository: BaseWorkDetailRepository by lazy { BaseWorkDetailRepository(context) }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        chain.showLoading()
        repository.mobileDetectionCheck(object : BaseObserver<BaseResponse<MobileDetectionCheckEntity?>>() {

            override fun onNext(t: BaseResponse<MobileDetectionCheckEntity?>) {
                val data = t.data
                // success is compared with true, so a null value also counts as failure.
                if (t.success != true || data == null) {
                    chain.proceed()
                    return
                }
                if (data.need == true) {
                    if (mobileDetectionDialog == null) {
                        mobileDetectionDialog = MobileDetectionDialog(context)
                    }
                    // Rebuilt with the latest number before each show.
                    mobileDetectionDialog?.build(data.mobile)
                    mobileDetectionDialog?.show()
                } else {
                    chain.proceed()
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // An error never blocks the apply.
                chain.proceed()
            }

            override fun onComplete() {
                super.onComplete()
                chain.dismissLoading()
            }
        })
    }
}
