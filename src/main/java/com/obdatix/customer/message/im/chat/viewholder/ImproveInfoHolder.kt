/*
 * Shows a chat card with a tips line and either a confirm button or a fixed result label,
 * depending on cardStatus. render parses an ImproveInfoCardEntity from the message and then asks
 * the host, through getLocalData, for a copy stored under the card's customMessageId. If a copy
 * exists it replaces the parsed card; if not, the parsed card is passed to setLocalData. Each of
 * the three host lambdas is skipped when it is unset. buildConfirmBtn tags the views and switches
 * between button and label, and onClick passes the card to confirmClickListener only while its
 * status is 0.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.tencent.qcloud.tim.uikit.modules.message.ImproveInfoCardEntity
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class ImproveInfoHolder(itemView: View, val context: Context) : BaseChatViewHolder(itemView),
    View.OnClickListener {
    var data: ImproveInfoCardEntity? = null
    private val baseTrace = BaseTrace()
    @JvmField
    var clickProxy: ClickProxy? = null

    /**
     * Receives the current card, and is called only on confirm_tv clicks while cardStatus is 0.
     */
    var confirmClickListener: ((ImproveInfoCardEntity?) -> Unit)? = null
    var getLocalData: ((customMessageId: String) -> ImproveInfoCardEntity)? = null
    var setLocalData: ((customMessageId: String, data: ImproveInfoCardEntity) -> Unit)? = null

    override fun render(customCommonMessage: CustomCommonMessage?) {
        data = customCommonMessage?.getRealMessage(ImproveInfoCardEntity::class.java)
        if (data == null) return
        // A stored copy for this message id overrides every field of the freshly parsed card,
        // including cardStatus.
        val localData = getLocalData?.invoke(data!!.customMessageId)
        if (null != localData) {
            data = localData
        } else {
            // No stored copy yet, so the parsed card is stored for later renders to find.
            setLocalData?.invoke(data!!.customMessageId, data!!)
        }
        itemView.findViewById<TextView>(R.id.tips_tv).text = data?.tips
        // A null status counts as 0 and shows the confirm button.
        buildConfirmBtn(data?.cardStatus ?: 0)
        itemView.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    fun buildConfirmBtn(cardStatus: Int) {
        // A new map is built on each call. propId and textMessage are added only when present, and
        // cardStatus is always added.
        baseTrace.distinctFields = HashMap<String, Any>().also {
            data?.jobPropId?.let { jobPropId ->
                it["propId"] = jobPropId.toInt()
            }
            data?.tips?.let { tips ->
                it["textMessage"] = tips
            }
            it["cardStatus"] = cardStatus
        }
        // The button and the whole item share the same baseTrace, so both tags carry these fields.
        TagHelper.makeTag(
            itemView.findViewById<TextView>(R.id.confirm_tv),
            "6617",
            "814731312465",
            baseTrace,
            true
        );
        TagHelper.makeTag(
            itemView,
            "6589",
            "814731310000",
            baseTrace,
        );
        // Status 0 shows the button with btnContent and hides the label. Any other value, such as
        // 1, hides the button and shows the fixed label.
        if (cardStatus == 0) {
            itemView.findViewById<TextView>(R.id.confirm_tv).text = data?.btnContent
            itemView.findViewById<TextView>(R.id.confirm_tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.result_tv).text = "已确认"
            itemView.findViewById<TextView>(R.id.confirm_tv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // the click proxy may swallow the click before it is handled
        val invocation = ClickInvocation.newInstance(
            "com/obdatix/customer/message/im/chat/viewholder/ImproveInfoHolder", "onClick", arrayOf<Any?>(v)
        )
        if (clickProxy?.onClickProxy(invocation) == true) return
        ViewClickAgent.onClick(v)
        // Only confirm_tv gets this listener in render, but the view is checked anyway before
        // acting.
        if (v == itemView.findViewById<TextView>(R.id.confirm_tv)) {
            // False when data is null, when its status is null, or when the status is not 0.
            val cardStatusSuccess = data?.cardStatus != null && data!!.cardStatus == 0
            if (cardStatusSuccess) {
                confirmClickListener?.invoke(data)
            }
        }
    }
}
