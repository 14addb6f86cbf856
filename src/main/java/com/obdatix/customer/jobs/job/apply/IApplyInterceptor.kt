package com.obdatix.customer.jobs.job.apply

/**
 * One step of an apply chain. intercept does the step's work and calls chain.proceed() to go on to
 * the next; a step that does not proceed ends the chain there.
 */
interface IApplyInterceptor {
    fun intercept(chain: Chain)

    /** the page came back while this step was running (for example from a page it opened) */
    fun onResume() {}

    fun onStop() {}

    interface Chain {
        fun applyChainEntity(): ApplyChainEntity

        fun proceed()

        fun next(interceptor: IApplyInterceptor): Chain

        fun startApply()

        fun showLoading(txt: String = "加载中")

        fun dismissLoading()

        fun addOnApplyListener(listener: IApplyListener?)

        fun removeOnApplyListener(listener: IApplyListener?)

        fun jobApplyDialogDismiss()

        fun applyFail(code: Int, msg: String)

        fun paySuccess()

        fun applySuccess()

        fun onResume()

        fun onStop()

        fun onDestroy()
    }
}
