/*
 * Shows an assistant tip with a title, a subtitle and a complete-info button. A tap on the button
 * opens a page for completing the user's details, but only within ten minutes of the message's
 * send time. `render` stores both the raw `CustomCommonMessage` and the `AssistantTipsMessage`
 * pulled from it, so that `onClick` can read the send time and the apply id. A tap goes through
 * `ClickProxy` first and is reported to `ViewClickAgent` only if the proxy does not handle it.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.obdatix.common.util.ToastUtils
import com.base.common.trace.tag.makeTag
import com.obdatix.click.ClickProxy
import com.obdatix.lib.router.api.util.PageJumper
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class CompleteUserHelperTipsHolder(itemView: View, context: Context, tencentId: String) : BaseChatViewHolder(itemView), View.OnClickListener {
    val traceData = TraceData()
    var tipsMessage: AssistantTipsMessage? = null
    private var clickProxy: ClickProxy? = null
    /**
     * This is kept only so `onClick` can read `msgTime`.
     */
    var mCustomCommonMessage: CustomCommonMessage? = null
    var mContext: Context? = context
    var mTencentId: String? = tencentId

    /**
     * A true result from the proxy ends the tap before the expiry check.
     */
    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/CompleteUserHelperTipsHolder", "onClick", arrayOf<Any?>(v))) == true) {
            return
        }
        ViewClickAgent.onClick(v)
        // msgTime is in seconds; the message expires ten minutes after it was sent
        if (System.currentTimeMillis() - (mCustomCommonMessage?.rootMessageInfo?.msgTime ?: 0L).times(1000) > 10 * 60 * 1000) {
            ToastUtils.showShortStr("该消息已过期")
            return
        }
        // If the apply id is missing, "0" is sent in its place.
        val bundle = Bundle().apply {
            putString("flutterUrl", "partJob/assistant_dialog")
            putString("applyId", tipsMessage?.partJobApplyId ?: "0")
            putBoolean("isManualOperation", true)
        }
        PageJumper.jumpPage(mContext, "BASE_INFO_DIALOG_PAGE", bundle)
    }

    override fun render(customCommonMessage: CustomCommonMessage?) {
        this.mCustomCommonMessage = customCommonMessage
        try {
            tipsMessage = customCommonMessage!!.getRealMessage(AssistantTipsMessage::class.java)
            // A non-numeric `partJobId` throws here. `tipsMessage` is already set at that point,
            // so the texts below still show.
            traceData.businessId = tipsMessage?.partJobId?.toLong()
        } catch (e: Exception) {
            //no op
        }
        // Missing tips show as empty text instead of leaving the view's earlier text.
        itemView.findViewById<TextView>(R.id.tv_title).text = tipsMessage?.tips ?: ""
        itemView.findViewById<TextView>(R.id.tv_sub_title).text = tipsMessage?.viewTips ?: ""
        itemView.findViewById<TextView>(R.id.tv_to_complete)
            .makeTag("6048", "814729830000", traceData, true)
        itemView.findViewById<TextView>(R.id.tv_to_complete).setOnClickListener(this)
    }
}
