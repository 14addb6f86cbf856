package com.obdatix.customer.jobs.job.apply

/** Told how an apply chain goes (BaseApplyChain.addOnApplyListener). */
interface IApplyListener {
    fun applySuccess()

    fun applyFailed(code: Int, msg: String)

    fun jobApplyDialogDismiss()

    fun paySuccess()
}
