/*
 * Shows a chat card with a title and subtitle taken from a CompleteUserInfoTipsMessage, plus a
 * button that reports the card's partJobId back to the host. render parses the message and stores
 * partJobId and tipsMessage on the holder, and onClick later reads partJobId from there, so a
 * click reports the value from the most recent render. onItemShow records an exposure event, the
 * button is tagged in render, and onClick records a click event, all with the same two event ids.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.CompleteUserInfoTipsMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import support.core.common.track.event.EventBuilder
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.common.track.TrackerHelper
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class CompleteUserInfoTipsHolder(
    itemView: View,
    context: Context,
    tencentId: String,
    onClickListener: OnClickListener
) : BaseChatViewHolder(itemView),
    View.OnClickListener {
    /**
     * Created lazily on the first click, then reused for later clicks on this holder.
     */
    @JvmField
    var clickProxy: ClickProxy? = null

    /**
     * Set by render: 0 when the message's partJobId is null or empty, otherwise its numeric value.
     */
    var partJobId: Long = 0
    val traceData = TraceData()
    var tipsMessage: CompleteUserInfoTipsMessage? = null
    var mContext: Context? = null
    var mTencentId: String? = null
    var onClickListener: OnClickListener? = null

    override fun onItemShow(customCommonMessage: CustomCommonMessage?, msgTime: Long, position: Int) {
        super.onItemShow(customCommonMessage, msgTime, position)
        TrackerHelper.trackerExposureEvent(
            EventBuilder.buildEvent(
                "5923",
                "814729540000"
            )
        )
    }

    override fun render(customCommonMessage: CustomCommonMessage?) {
        try {
            // Any exception here or in the parse below is caught and ignored, so the title,
            // subtitle and button are still bound.
            tipsMessage = customCommonMessage!!.getRealMessage(CompleteUserInfoTipsMessage::class.java)
            // Example: "123" gives 123; "" or null gives 0; "abc" makes toLong throw, and the
            // empty catch absorbs it.
            partJobId = if (TextUtils.isEmpty(tipsMessage?.partJobId)) 0 else (tipsMessage?.partJobId?.toLong() ?: 0)
        } catch (e: Exception) {
        }
        // Set before makeTag so the button's tag carries the job id.
        traceData.businessId = partJobId
        itemView.findViewById<TextView>(R.id.tv_title).text = (tipsMessage?.tips ?: "")
        itemView.findViewById<TextView>(R.id.tv_sub_title).text = (tipsMessage?.viewTips ?: "")
        TagHelper.makeTag(
            itemView.findViewById<TextView>(R.id.tv_to_complete),
            "5923",
            "814729540000", traceData, true
        )

        // The holder is its own click listener, so clicks go through onClick below.
        itemView.findViewById<TextView>(R.id.tv_to_complete).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // the click proxy may swallow the click before it is handled
        val invocation = ClickInvocation.newInstance(
            "com/obdatix/customer/message/im/chat/viewholder/CompleteUserInfoTipsHolder", "onClick", arrayOf<Any?>(v)
        )
        // When the proxy reports the click as handled, the host listener is not called and no
        // click event is recorded.
        if (clickProxy?.onClickProxy(invocation) == true) return
        ViewClickAgent.onClick(v)
        onClickListener?.onClick(partJobId)

        TrackerHelper.trackerClickEvent(
            EventBuilder.buildEvent(
                "5923",
                "814729540000"
            )
        )
    }

    /**
     * This init block comes after the property declarations, so these assignments replace their
     * null defaults.
     */
    init {
        mContext = context
        mTencentId = tencentId
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(partJobId: Long)
    }
}
