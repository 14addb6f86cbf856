package lib.core.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.obdatix.customer.jobs.job.manager.PayListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Pays an order with Alipay: the SDK's payV2 runs off the main thread and its resultStatus comes back
 * to the listener ("9000" paid, "8000"/"6004" waiting for confirmation, "6001" cancelled, else failed).
 */
class AliPay(private val activity: Activity) {
    private var payListener: PayListener? = null

    fun setPayListener(listener: PayListener?) {
        payListener = listener
    }

    fun payV2(orderInfo: String?) {
        Observable.fromCallable { PayTask(activity).payV2(orderInfo ?: "", true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (val status = result["resultStatus"]) {
                    "9000" -> payListener?.onPaySuccess()
                    "8000", "6004" -> payListener?.onPayWaiting()
                    "6001" -> payListener?.onPayCancel()
                    else -> payListener?.onPayFailure(PAY_TYPE, status)
                }
            }, { payListener?.onPayFailure(PAY_TYPE, null) })
    }

    private companion object {
        const val PAY_TYPE = "alipay"
    }
}
