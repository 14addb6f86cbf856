/*
 * Unless both dialogs are switched off, intercept shows loading and asks the repository to verify
 * the job. An answer that is neither a failure nor an explicit mismatch goes to showDialogs.
 * showDialogs builds a JobApplyDialogManager, registers it on the chain as an apply listener and
 * starts it. The manager's goApply stores the collected request in the chain entity and only then
 * calls proceed. Each run replaces the manager kept from the previous one.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.apply.JobApplyRequest
import com.obdatix.customer.jobs.job.entity.ApplyVerifyEntity
import com.obdatix.customer.jobs.job.manager.JobApplyDialogManager
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.ResponseObserver

/**
 * Checks the user against the job (jobs/apply/verify) and lets JobApplyDialogManager ask for what
 * is missing: the profile fields (checkResume) and the points to confirm (showJobConfirm). What the
 * dialogs collect goes with the application (applyRequest); a user the job does not take is told
 * why and the apply ends. With neither dialog the step goes straight on.
 */
class ApplyVerifyIP(
    val context: Context,
    private val showJobConfirm: Boolean,
    private val checkResume: Boolean,
    private val isDirectChat: Boolean = false
) : IApplyInterceptor {

    private val repository by lazy { BaseWorkDetailRepository(context) }
    /**
     * The manager from the last run, kept so that a repeated run can unregister and destroy it
     * first.
     */
    private var dialogManager: JobApplyDialogManager? = null

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val detail = chain.applyChainEntity().applyDetail
        // Without a job detail, the apply ends here: no loading was shown, and the chain does not
        // go on.
        if (detail == null) {
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        // Both dialogs off means no verify request is made at all.
        if (!showJobConfirm && !checkResume) {
            chain.proceed()
            return
        }
        chain.showLoading()
        repository.applyVerify(detail.partJobId.toString(), object : ResponseObserver<BaseResponse<ApplyVerifyEntity>>() {
            override fun onNext(response: BaseResponse<ApplyVerifyEntity>) {
                chain.dismissLoading()
                val verify = response.data
                // Both a true success flag and data are needed; a null or empty server message is
                // replaced by a generic one.
                if (response.success != true || verify == null) {
                    ToastUtils.showShortStr(if (response.msg.isNullOrEmpty()) "服务器错误，请稍后重试" else response.msg)
                    return
                }
                // A null match counts as matching; only an explicit false ends the apply.
                if (verify.match == false) {
                    ToastUtils.showShortStr(verify.msg ?: "暂不符合该职位的报名要求")
                    return
                }
                showDialogs(chain, verify)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Loading is dismissed on error too, and the apply ends without proceeding.
                chain.dismissLoading()
                ToastUtils.showShortStr("网络异常")
            }
        })
    }

    private fun showDialogs(chain: IApplyInterceptor.Chain, verify: ApplyVerifyEntity) {
        val entity = chain.applyChainEntity()
        val detail = entity.applyDetail ?: return
        // Unregisters and destroys the previous manager, so one chain never holds two.
        dialogManager?.let {
            chain.removeOnApplyListener(it)
            it.destroy()
        }
        val switch = entity.switchDetail
        val manager = JobApplyDialogManager(context, detail)
        manager.isDirectChat = isDirectChat
        // Forces the switched-off dialog's popup to 0 on a copy of the switches, e.g.
        // showJobConfirm false gives confirmPopup 0. Both flags on keep the switches unchanged.
        // Both off never reaches here.
        manager.applySwitchEntity = when {
            switch == null -> null
            !showJobConfirm -> switch.copy(confirmPopup = 0)
            !checkResume -> switch.copy(resumePopup = 0)
            else -> switch
        }
        manager.applyVerify = verify
        manager.listener = object : JobApplyDialogManager.ApplyDialogListener {
            override fun goApply(data: JobApplyRequest?) {
                entity.applyRequest = data
                chain.proceed()
            }
        }
        // The manager is registered before it starts, so the chain can reach it as soon as its
        // dialogs appear.
        chain.addOnApplyListener(manager)
        dialogManager = manager
        manager.applyByVerify()
    }
}
