/*
 * Runs as one step of the apply interceptor chain and routes the user by the apply detail's
 * buttonStatus: open a chat with the merchant, jump to the order page, refuse with a toast, or
 * confirm before passing on. For "2" and "8" it first checks the contact status; unless the
 * company is flagged, it requests chat info, and ChatJumpObserver jumps to the chat with the
 * returned id. Only the default branch continues the chain, through chain.proceed(), possibly
 * after a confirm dialog whose display is controlled by a stored preference; the other branches
 * end the chain here.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.entity.ImContactStatusEntity
import com.obdatix.common.util.SPUtil
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.ext.toastShort
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.dialog.DirectChatApplyConfirmDialog
import com.obdatix.customer.jobs.job.entity.MemberChatEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.customer.jobs.job.util.JobJumpUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver

/**
 * ================================================
 * 直接和商家沟通的拦截器
 *
 * @see JobJumpUtil.jumpToOrderPage
 * ================================================
 */
class DirectChatVerifyIP(val context: Context) : IApplyInterceptor {

    /**
     * Created lazily and reused for every intercept call on this instance.
     */
    private val confirmDialog by lazy { DirectChatApplyConfirmDialog(context) }

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val applyDetail = chain.applyChainEntity().applyDetail
        // Without a detail the chain stops here: neither proceed nor dismissLoading is called.
        if (applyDetail == null) {
            ToastUtils.shortToast("团团开小差啦，请稍后重试")
            return
        }
        when (applyDetail.buttonStatus) {
            "2", "8" -> {
                // 优先使用真实职位 id
                val partJobId = if (applyDetail.realPartJobId == null) applyDetail.partJobId else applyDetail.realPartJobId!!
                // The contact check is asynchronous, so the next line dismisses the loading before
                // any response arrives. Example: realPartJobId null and partJobId 5 sends "5".
                checkIMContactStatus(partJobId, applyDetail.partJobApplyId)
                chain.dismissLoading()
            }
            "9" -> {
                JobJumpUtil.jumpToOrderPage(context, applyDetail)
                chain.dismissLoading()

            }
            "3" -> {
                toastShort("该职位已结束，无法发起沟通")
                chain.dismissLoading()
            }
            "4" -> {
                toastShort("该职位已暂停，无法发起沟通")
                chain.dismissLoading()
            }
            else -> {
                // Any status not listed above reaches the confirm path, which is the only branch
                // that can continue the chain.
                showApplyConfirmDialog(chain)
            }
        }
    }

    private fun showApplyConfirmDialog(chain: IApplyInterceptor.Chain) {
        // Defaults to true, so the dialog shows unless the preference was stored as false.
        val ifDirectConfirmDialog = SPUtil.getDirectConfirmDialog(context,true)
        if (ifDirectConfirmDialog) {
            // The listener is replaced on each call, so a commit continues only the most recent
            // chain.
            confirmDialog.setOnCommitListener {
                chain.proceed()
            }
            // The checkbox is reset to checked every time the dialog is shown.
            confirmDialog.checked = true
            confirmDialog.setCheckedStatus(true)
            confirmDialog.show()
        } else {
            chain.proceed()
        }
    }

    /* IM Platform start */
    private fun reqChatInfo(partJobId: Long, partJobApplyId: Long?) {
        // The job id is sent as a string, and ChatJumpObserver handles the response.
        repository.checkMemberChatCondition(partJobId.toString(),
                ChatJumpObserver(partJobApplyId, this, partJobId)
        )
    }

    private fun checkIMContactStatus(partJobId: Long, partJobApplyId: Long?) {
        repository.checkIMContactStatus(partJobId.toString(),
            object : BaseObserver<BaseResponse<ImContactStatusEntity>>() {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failed contact check does not block the chat; it falls through to the chat
                    // info request.
                    reqChatInfo(partJobId, partJobApplyId)
                }

                override fun onNext(t: BaseResponse<ImContactStatusEntity>) {
                    // Only a successful response whose companyIsInBlack is exactly true blocks the
                    // chat; a false or null flag, or an unsuccessful response, proceeds.
                    if (!t.success || t.data?.companyIsInBlack != true) {
                        reqChatInfo(partJobId, partJobApplyId)
                    } else {
                        toastShort("商家已被封号，请勿联系")
                    }
                }
            }
        )
    }

    /**
     * Holds the interceptor only to reach its context when jumping.
     */
    class ChatJumpObserver(
        private val partJobApplyId: Long?,
        private val verifyIP: DirectChatVerifyIP,
        private val partJobId: Long,
    ) : BaseObserver<BaseResponse<MemberChatEntity>>() {
        override fun onNext(t: BaseResponse<MemberChatEntity>) {
            if (t.success) {
                // A missing apply id is passed as 0.
                JobJumpUtil.jump2Cheat(verifyIP.context,
                    t.data.tengxunId, partJobId, partJobApplyId ?: 0
                )
            } else {
                toastShort(t.msg)
            }
        }
    }

    /**
     * Lazily built and shared by the contact check and the chat info request.
     */
    private val repository: BaseWorkDetailRepository by lazy {
        BaseWorkDetailRepository(context)
    }

    /* IM Platform end */
}
