/*
 * Reads the apply result the chain carries and is a final step: it never calls chain.proceed. A
 * refusal shows the risk dialog for a risk code and a toast otherwise. A made application resolves
 * the job and application ids, then asks the repository whether a chat is allowed for that job. It
 * opens the chat with the returned tengxunId, or toasts the server's message.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyResult

import android.content.Context
import base.app.common.apply.risk.RiskChecker
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.entity.MemberChatEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.customer.jobs.job.util.JobJumpUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.ResponseObserver

/**
 * Last step of chatting before applying: once the application is made the chat with the job's
 * employer opens; a refusal shows why.
 */
class ApplyResultIP(val context: Context) : IApplyInterceptor {

    /**
     * Created on first use, so only a successful application builds the repository.
     */
    private val repository by lazy { BaseWorkDetailRepository(context) }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        // With no result yet, the step does nothing.
        val result = entity.applyResult ?: return
        if (!result.success) {
            // A missing error code becomes -1 before the risk check.
            val code = result.errorCode ?: -1
            if (RiskChecker.isRisk(code)) {
                RiskChecker.showRiskDialog(context, code, result.applyFailMsg)
            } else {
                ToastUtils.showShortStr(result.applyFailMsg)
            }
            return
        }
        // An empty or non-numeric id from the success entity falls back to the apply detail's id,
        // e.g. "" gives null from toLongOrNull, so applyDetail.partJobId is used. With neither id,
        // the step stops silently.
        val partJobId = result.applySuccessEntity?.partJobId?.toLongOrNull() ?: entity.applyDetail?.partJobId ?: return
        // A missing or non-numeric application id becomes 0.
        val partJobApplyId = result.applySuccessEntity?.partJobApplyId?.toLongOrNull() ?: 0L
        repository.checkMemberChatCondition(partJobId.toString(), object : ResponseObserver<BaseResponse<MemberChatEntity>>() {
            override fun onNext(response: BaseResponse<MemberChatEntity>) {
                val chat = response.data
                // success is nullable, so only an explicit true with data opens the chat.
                if (response.success == true && chat != null) {
                    JobJumpUtil.jump2Cheat(context, chat.tengxunId, partJobId, partJobApplyId)
                } else {
                    ToastUtils.showShortStr(response.msg)
                }
            }
        })
    }
}
