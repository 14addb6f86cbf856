package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * The job's apply notice (its switches' applyNotice): shown before applying, and the apply goes on
 * once the user has read it; closing it ends the apply. A job without one goes straight on.
 */
class ApplyNoticeIP(val context: Context) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val notice = chain.applyChainEntity().switchDetail?.applyNotice
        if (notice.isNullOrEmpty()) {
            chain.proceed()
            return
        }
        val dialog = CommonDialog(context)
        dialog.setTitle("报名须知")
        dialog.setMsg(notice)
        dialog.tvCancel.text = "再想想"
        dialog.tvCommit.text = "我已了解"
        dialog.setClickListener({ d, _ ->
            d.dismiss()
            chain.jobApplyDialogDismiss()
        }, { d, _ ->
            d.dismiss()
            chain.proceed()
        })
        dialog.show()
    }
}
