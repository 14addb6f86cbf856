/*
 * Backs the detail page's bottom bar with three requests made through BaseWorkDetailRepository.
 * The sign-up agreement is posted only when it arrives. The chat check runs in two steps: a
 * blacklist check, then the chat-condition request, whose whole response goes to
 * chatConditionLiveData. Setting a flash-sale reminder posts ActionWorkDetailRefresh on RxBus so
 * the page reloads.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obdatix.common.entity.ImContactStatusEntity
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.entity.MemberChatEntity
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel
import com.obdatix.network.observer.ResponseObserver
import lib.support.bus.RxBus

/**
 * The detail page's bottom bar: the employer's sign-up agreement, whether the employer can be
 * chatted with now, and the reminder of a flash sale.
 */
class WorkDetailBottomActionViewModel(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    /**
     * Set only on a successful answer with data, so a failure keeps the previous value.
     */
    val userAgreementLiveData: MutableLiveData<SignInProtocolEntity> by lazy { MutableLiveData<SignInProtocolEntity>() }
    /**
     * Holds the whole response, so observers can read the success flag and message as well as the
     * data.
     */
    val chatConditionLiveData: MutableLiveData<BaseResponse<MemberChatEntity>> by lazy { MutableLiveData<BaseResponse<MemberChatEntity>>() }

    override fun initRepository(): BaseWorkDetailRepository = BaseWorkDetailRepository(application)

    fun getUserAgreementStatus(organizationId: String) {
        repository.getUserAgreementStatus(organizationId, object : ResponseObserver<BaseResponse<SignInProtocolEntity>>() {
            override fun onNext(response: BaseResponse<SignInProtocolEntity>) {
                if (response.success && response.data != null) {
                    userAgreementLiveData.value = response.data
                }
            }
        })
    }

    /** An employer whose account is blocked is not chatted with; otherwise the chat condition is asked. */
    fun checkIMContactStatus(partJobId: String) {
        repository.checkIMContactStatus(partJobId, object : ResponseObserver<BaseResponse<ImContactStatusEntity>>() {
            override fun onNext(response: BaseResponse<ImContactStatusEntity>) {
                // Only a successful answer with the blacklist flag stops here; an unsuccessful
                // answer or null data goes on to the condition check.
                if (response.success && response.data?.companyIsInBlack == true) {
                    ToastUtils.showShortStr("商家已被封号，请勿联系")
                } else {
                    checkMemberChatCondition(partJobId)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed status request does not block the chat; the condition check still runs.
                checkMemberChatCondition(partJobId)
            }
        })
    }

    private fun checkMemberChatCondition(partJobId: String) {
        repository.checkMemberChatCondition(partJobId, object : ResponseObserver<BaseResponse<MemberChatEntity>>() {
            override fun onNext(response: BaseResponse<MemberChatEntity>) {
                // Posted whether or not success is set, so observers decide from the response.
                chatConditionLiveData.value = response
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The default error handling runs first, then the toast.
                ToastUtils.showShortStr("网络异常")
            }
        })
    }

    /** Sets the reminder of a flash sale; the page then shows it set. */
    fun setNotice(seckillId: String, partJobId: String) {
        repository.setSeckillNotice(seckillId, partJobId, object : ResponseObserver<BaseResponse<Any>>() {
            override fun onNext(response: BaseResponse<Any>) {
                if (response.success) {
                    ToastUtils.showShortStr("预约成功，开抢前会提醒你")
                    // The refresh event carries this job's id, so listeners for that job reload it
                    // and show the reminder as set.
                    RxBus.getInstance().post(ActionWorkDetailRefresh(partJobId))
                } else {
                    // An unsuccessful answer shows the server's message.
                    ToastUtils.showShortStr(response.msg)
                }
            }
        })
    }
}
