package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/** Asks before the apply goes on: the commit button goes on with the chain, the cancel one ends the apply. */
internal fun IApplyInterceptor.Chain.confirm(context: Context, title: String, msg: String, cancel: String, commit: String) {
    val dialog = CommonDialog(context)
    dialog.setTitle(title)
    dialog.setMsg(msg)
    dialog.tvCancel.text = cancel
    dialog.tvCommit.text = commit
    dialog.setClickListener({ d, _ ->
        d.dismiss()
        jobApplyDialogDismiss()
    }, { d, _ ->
        d.dismiss()
        proceed()
    })
    dialog.show()
}
