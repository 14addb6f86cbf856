package app.core.common.jsbridge.subscribe

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.obdatix.jsbridge.handler.Subscriber
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.jsbridge.message.ResponseMessage

/** "hideLoading": the page has shown what it loaded; the container hides its loading dialog. */
class HideLoadingSubscribe(private val hideLoading: () -> Unit) : Subscriber {
    override fun subscribe(): String = "hideLoading"

    override fun onCall(message: RequestMessage?, function: CallBackFunction?) {
        hideLoading()
        function?.onCallBack(ResponseMessage.success(null))
    }
}
