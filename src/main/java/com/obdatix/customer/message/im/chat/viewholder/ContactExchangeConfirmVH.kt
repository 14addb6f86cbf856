/*
 * Renders a chat message asking the user to confirm a contact exchange, with a reject (grey)
 * button and an agree (green) button. When the item is shown it reports an exposure event. Each
 * button click reports a click event and then hands the contact way, sender id, message id and
 * partJobId to the ExchangeListener. On every bind, render first wires both buttons, then asks the
 * listener whether the message can still be clicked and undoes that wiring if not.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.quanovan.mobile.qtstim.modules.message.ContactConfirmMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage

/**
 * 交换联系方式确认ViewHolder
 */
class ContactExchangeConfirmVH(itemView: View, exchangeListener: ExchangeListener?) : BaseChatViewHolder(itemView) {

    /**
     * May be null: clicks then only report trace events, and the disable step in render is
     * skipped, so both buttons stay active.
     */
    var mExchangeListener: ExchangeListener? = exchangeListener

    /**
     * Reports an exposure with position 9L, the same position as the reject click. For example,
     * contactWay 2 gives the remark "2". If the message is not a ContactConfirmMessage, nothing is
     * reported.
     */
    override fun onItemShow(customCommonMessage: CustomCommonMessage?, msgTime: Long, postion: Int) {
        super.onItemShow(customCommonMessage, msgTime, postion)
        customCommonMessage?.getRealMessage(ContactConfirmMessage::class.java)?.also {
            val data = TraceData()
            data.setTracePositon(positionIdEntity, 9L)
            data.remark = "${it.contactWay}"
            data.businessType = 1
            data.businessId = it.partJobId
            TraceReporter.traceExposureEvent(data)
        }
    }

    override fun render(customCommonMessage: CustomCommonMessage?) {

        val confirmMsg = customCommonMessage?.getRealMessage(ContactConfirmMessage::class.java)
        // Both guards return before any view is touched, so a reused item view keeps the previous
        // message's text and listeners.
        val messageInfo = customCommonMessage?.rootMessageInfo ?: return
        if (confirmMsg == null) return
        with(itemView) {
            findViewById<TextView>(R.id.tv_content).text = confirmMsg.content
            // Colors are reset on every bind because the item view may have been disabled for
            // another message.
            findViewById<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(context, com.obdatix.common.R.color.c_172238))
            findViewById<TextView>(R.id.tv_gray_btn).setOnClickListener {
                val data = TraceData()
                data.setTracePositon(positionIdEntity, 9L)
                data.remark = "${confirmMsg.contactWay}"
                data.businessType = 1
                data.businessId = confirmMsg.partJobId
                TraceReporter.traceClickEvent(data)
                // The sender of the confirm message is passed as the target uid.
                mExchangeListener?.onReject(confirmMsg.contactWay, messageInfo.fromUser, messageInfo.id, confirmMsg.partJobId)
            }
            findViewById<TextView>(R.id.tv_green_btn).setOnClickListener {
                val data = TraceData()
                data.setTracePositon(positionIdEntity, 10L)
                data.remark = "${confirmMsg.contactWay}"
                data.businessType = 1
                data.businessId = confirmMsg.partJobId
                TraceReporter.traceClickEvent(data)
                mExchangeListener?.onAgree(confirmMsg.contactWay, messageInfo.fromUser, messageInfo.id, confirmMsg.partJobId)
            }
            findViewById<TextView>(R.id.tv_green_btn).setTextColor(ContextCompat.getColor(context, com.obdatix.common.R.color.c_00c583))
            // This check must come after the listeners are attached; otherwise the clicks it
            // removes would be attached again.
            mExchangeListener?.let {
                // Already handled messages are shown greyed out and no longer react to clicks
                if (it.isClickAble(customCommonMessage.rootMessageInfo.id) != true) {
                    findViewById<TextView>(R.id.tv_gray_btn).setOnClickListener(null)
                    findViewById<TextView>(R.id.tv_green_btn).setOnClickListener(null)
                    findViewById<TextView>(R.id.tv_green_btn).setTextColor(ContextCompat.getColor(context, com.obdatix.common.R.color.c_b5bac7))
                    findViewById<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(context, com.obdatix.common.R.color.c_b5bac7))
                }
            }
        }
    }

    /**
     * Shared by the exposure event and both click events. It is initialised during construction,
     * before any bind call can use it.
     */
    private val positionIdEntity = TrackPositionIdEntity(1202L, 1001L)

    /**
     * isClickAble is queried with the message id on every render. A false result disables both
     * buttons for that bind.
     */
    interface ExchangeListener {
        fun onReject(contactWay: Int, targetUid: String, messageId: String, partJobId: Long)
        fun onAgree(contactWay: Int, targetUid: String, messageId: String, partJobId: Long)
        fun isClickAble(msgId: String): Boolean
    }
}
