/*
 * Renders a chat card showing the tips text from an AssistantTipsMessage, with a button that
 * either shows a toast when notifications are already enabled or asks the host activity for
 * notification permission. render wires the button to this holder only when the message parses, so
 * onClick acts only on such cards; the button is tagged for statistics on every render.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.obdatix.common.util.ToastUtils
import app.core.common.util.NotificationUtil
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class OpenNotificationTipsHolder(itemView: View, private val hostActivity : Activity) : BaseChatViewHolder(itemView), View.OnClickListener {
    var tipsMessage: AssistantTipsMessage? = null
    /**
     * Created on the first click and then reused for this holder; it gets the first chance at
     * every click.
     */
    private var clickProxy: ClickProxy? = null

    override fun onClick(v: View?) {
        if(clickProxy == null){
            clickProxy = ClickProxy()
        }
        // A handled click is dropped before the analytics call and the notification logic run.
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/OpenNotificationTipsHolder", "onClick", arrayOf<Any?>(v))) == true) {
            return
        }
        ViewClickAgent.onClick(v)
        // Only the open_tv view triggers the notification check; any other view routed here is
        // ignored.
        if (v != null && v == itemView.findViewById<View>(R.id.open_tv)){
            if (NotificationUtil.isNotificationEnabled(getContext())){
                ToastUtils.shortToast("您已开启消息通知")
            } else{
                NotificationUtil.requestNotificationPermission(getContext())
            }
        }
    }

    fun getContext(): Activity{
        return hostActivity
    }

    override fun render(message: CustomCommonMessage?) {
        tipsMessage = message?.getRealMessage(AssistantTipsMessage::class.java)
        if (tipsMessage != null) {
            val contentTV = itemView.findViewById<TextView>(R.id.tips_tv)

            contentTV.text = tipsMessage?.tips

            itemView.findViewById<TextView>(R.id.open_tv).setOnClickListener(this)
        }
        TagHelper.makeTag(itemView.findViewById<View>(R.id.open_tv), "6427","814730860000",null,true)
    }


}
