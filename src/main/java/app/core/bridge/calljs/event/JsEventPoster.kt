package app.core.bridge.calljs.event

import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Tells a page that something happened in the app: the page's bridge handler named as the event gets the
 * event's data as JSON (null when there is none).
 */
object JsEventPoster {
    @JvmStatic
    fun post(webView: BridgeWebView?, eventName: String, data: Any?) {
        webView?.callHandler(eventName, data?.let { JSON.toJSONString(it) }, null)
    }
}
