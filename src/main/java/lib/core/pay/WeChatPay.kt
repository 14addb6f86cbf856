package lib.core.pay

import android.content.Context
import com.obdatix.customer.jobs.job.manager.PayListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Pays an order with WeChat: the request goes to the WeChat app, which answers the app's pay result
 * page; a request WeChat does not take (not installed, too old) fails at once.
 */
class WeChatPay private constructor(context: Context) {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, null)
    private var payListener: PayListener? = null

    fun setPayListener(listener: PayListener?) {
        payListener = listener
    }

    fun pay(req: PayReq) {
        api.registerApp(req.appId)
        if (!api.sendReq(req)) {
            payListener?.onPayFailure(PAY_TYPE, "-1")
        }
    }

    companion object {
        private const val PAY_TYPE = "wechat"
        private var instance: WeChatPay? = null

        @JvmStatic
        fun getInstance(context: Context): WeChatPay =
            instance ?: WeChatPay(context).also { instance = it }
    }
}
