package com.obdatix.customer.jobs.job.manager

/**
 * How a payment ended, as the pay SDKs report it: paid, still waiting for the pay service's
 * confirmation, cancelled by the user, or failed (payType the channel, errCode its code).
 */
abstract class PayListener {
    abstract fun onPaySuccess()

    abstract fun onPayWaiting()

    abstract fun onPayCancel()

    open fun onPayFailure(payType: String?, errCode: String?) {}
}
