/*
 * Runs two phone-number checks and reports each as a Boolean. getVerify sends the code request
 * straight through ApiClient with an empty parameter map, and verifyCodePass sends the entered
 * code through the repository. Each shows loading first, hides it on success and on error, and
 * posts the outcome to its own LiveData.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obdatix.common.api.ApiService
import com.obdatix.common.transformer.RequestTransformer
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel
import com.obdatix.network.ApiClient
import com.obdatix.network.observer.BaseObserver

/**
 * The check that the user's phone number is still in use: an SMS code is sent to it (getVerify), and
 * entering it confirms the number (verifyCodePass). Each answers true or false.
 */
class MobileDetectionVM(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    /**
     * Lazy, so the LiveData exists only once it is first read or set.
     */
    val getVerifyCodeResultLD: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val getVerifyCodePassResultLD: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun initRepository(): BaseWorkDetailRepository = BaseWorkDetailRepository(application)

    fun getVerify() {
        showLoading()
        // The empty map sends no parameters from the client.
        ApiClient.create(ApiService::class.java).mobileDetectionSendVerifyCode(HashMap())
            .compose(RequestTransformer(application))
            .subscribe(object : BaseObserver<BaseResponse<Any>>() {
                override fun onNext(response: BaseResponse<Any>) {
                    // Loading is dismissed on both paths, so the spinner cannot stay up after an
                    // answer.
                    dismissLoading()
                    // A null success flag counts as false.
                    getVerifyCodeResultLD.value = response.success == true
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    // A network or parse error is reported the same way as a refused request.
                    getVerifyCodeResultLD.value = false
                }
            })
    }

    fun verifyCodePass(code: String) {
        showLoading()
        repository.mobileDetectionVerify(code, object : BaseObserver<BaseResponse<Any>>() {
            override fun onNext(response: BaseResponse<Any>) {
                dismissLoading()
                getVerifyCodePassResultLD.value = response.success == true
            }

            override fun onError(e: Throwable) {
                dismissLoading()
                getVerifyCodePassResultLD.value = false
            }
        })
    }
}
