/*
 * Shows a warning tip's text and forwards taps on its action view to the callBack lambda.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obdatix.customer.message.R
import com.obdatix.customer.message.im.module.warning.WarningTipsMessage
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage

class WarningTipsViewHolder(parent: ViewGroup) : BaseChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_item_warning, parent, false)) {

    /**
     * Read when the tap happens, so it can be assigned after render. If it is null, taps do
     * nothing.
     */
    var callBack: (() -> Unit)? = null

    /**
     * If the message is not a WarningTipsMessage, nothing changes, and a reused view keeps its old
     * text and listener.
     */
    override fun render(customCommonMessage: CustomCommonMessage?) {
        (customCommonMessage?.getRealMessage<WarningTipsMessage>(WarningTipsMessage::class.java))?.also {
            with(itemView) {
                findViewById<TextView>(R.id.content).text = it.content
                findViewById<TextView>(R.id.action).setOnClickListener {
                    callBack?.invoke()
                }
            }
        }
    }
}
