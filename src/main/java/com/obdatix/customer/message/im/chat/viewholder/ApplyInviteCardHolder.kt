/*
 * Shows an invitation card in a chat list and handles its accept and reject buttons. render parses
 * the card from the message and swaps in the copy returned by getLocalData when there is one. It
 * then shows either the two buttons (status 0) or a status label, and rebuilds the tracking data
 * for the card and both buttons. onClick first offers the click to a ClickProxy and then acts only
 * on a status-0 card: reject forwards two ids and accept records an event and forwards the card.
 * render must run before any click, because onClick reads the data and messageId it stores.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.ApplyInviteCardEntity
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class ApplyInviteCardHolder(itemView: View, val context: Context) : BaseChatViewHolder(itemView), View.OnClickListener {

    /**
     * The card for the message that is bound now; render sets it and onClick reads it.
     */
    var data: ApplyInviteCardEntity? = null
    private var clickProxy: ClickProxy? = null
    /**
     * The root message id from the last render, passed to rejectCallback and to every tag.
     */
    var messageId: String? = null

    /**
     * 查询本地保存的卡片数据
     */
    var getLocalData: ((partJobId: String) -> ApplyInviteCardEntity)? = null
    /**
     * Receives the whole card when accept is clicked on an unanswered card that has a partJobId.
     */
    var acceptCallback: ((ApplyInviteCardEntity) -> Unit)? = null
    /**
     * Receives the card's customMessageId and the root message id when reject is clicked on an
     * unanswered card.
     */
    var rejectCallback: ((customMessageId: String, messageId: String) -> Unit)? = null


    // ------------------------------------------ 以下为埋点相关 ------------------------------------------
    // 【接受邀请】按钮的埋点
    private val acceptBaseTrace = BaseTrace()

    // 【拒绝】按钮的埋点
    private val rejectBaseTrace = BaseTrace()

    // 卡片的埋点
    private val cardBaseTrace = BaseTrace()

    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // When the proxy reports the invocation as handled, the click stops here, with no agent
        // call and no callback.
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/ApplyInviteCardHolder", "onClick", arrayOf(v)))!!) {
            return
        }
        ViewClickAgent.onClick(v)

        val viewId = v?.id
        when (viewId) {
            R.id.reject_tv -> {
                // Both buttons act only while cardStatus is 0, the state in which render shows
                // them; any other status ignores the click.
                if (data?.cardStatus == 0) {
                    rejectCallback?.invoke(data!!.customMessageId, messageId!!)
                }
            }
            R.id.accept_tv -> {
                if (data?.cardStatus == 0) {
                    // Without a partJobId the accept click is dropped, so no event is tracked and
                    // acceptCallback is not called.
                    if (data?.partJobId != null) {
                        val entity = EventBuilder.buildEvent("", "120010021000")
                        entity.businessType = 1
                        entity.businessId = (data?.partJobId ?: 0).toLong()
                        entity.listTag = 1
                        val hashMap = HashMap<String, Any?>()
                        hashMap["InvitationTrace"] = 1
                        hashMap["propId"] = data!!.jobPropId
                        entity.distinctFields = hashMap
                        TrackerHelper.trackerClickEvent(entity, true)
                        acceptCallback?.invoke(data!!)
                    }
                }
            }
        }
    }

    override fun render(customCommonMessage: CustomCommonMessage?) {
        messageId = customCommonMessage?.rootMessageInfo?.id
        data = customCommonMessage!!.getRealMessage(ApplyInviteCardEntity::class.java)
        // The lookup is keyed by the card's customMessageId, although the lambda's parameter is
        // named partJobId.
        val localData = getLocalData?.invoke(data!!.customMessageId)
        // A stored copy replaces the parsed card entirely, so a card answered locally shows its
        // stored status rather than the one carried in the message.
        if (localData != null) {
            data = localData
        }
        itemView.findViewById<TextView>(R.id.content_tv).text = data?.content
        val cardStatus = data?.cardStatus
        // Status 0 shows the buttons and hides the label, and 1, 2 and 3 each set their own label.
        // Any other value, null included, falls to the else branch and shows the same label as 2;
        // for example, cardStatus 7 shows the status-2 text with the buttons hidden.
        if (cardStatus == 0) {
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.chose_ll).visibility = View.VISIBLE
        } else if (cardStatus == 1) {
            itemView.findViewById<TextView>(R.id.result_tv).text = "已报名"
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.chose_ll).visibility = View.GONE
        } else if (cardStatus == 2) {
            itemView.findViewById<TextView>(R.id.result_tv).text = "已处理"
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.chose_ll).visibility = View.GONE
        } else if (cardStatus == 3) {
            itemView.findViewById<TextView>(R.id.result_tv).text = "已拒绝邀请"
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.chose_ll).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.result_tv).text = "已处理"
            itemView.findViewById<TextView>(R.id.result_tv).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.chose_ll).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.reject_tv).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.accept_tv).setOnClickListener(this)

        // 初始化埋点信息，并绑定按钮
        acceptBaseTrace.distinctFields = hashMapOf<String, Any?>().apply {
            data?.jobPropId?.let {
                this["propId"] = it.toInt()
            }
            data?.content?.let {
                this["textMessage"] = it
            }
            data?.let {
                this["jobSource"] = it.scene
            }
            data?.extraInfo?.let {
                this["extraInfo"] = it
            }
        }
        rejectBaseTrace.distinctFields = hashMapOf<String, Any?>().apply {
            data?.jobPropId?.let {
                this["propId"] = it.toInt()
            }
            data?.content?.let {
                this["textMessage"] = it
            }
            data?.let {
                this["jobSource"] = it.scene
            }
        }
        cardBaseTrace.distinctFields = hashMapOf<String, Any?>().apply {
            data?.jobPropId?.let {
                this["propId"] = it.toInt()
            }
            data?.content?.let {
                this["textMessage"] = it
            }
            data?.let {
                this["jobSource"] = it.scene
            }
        }
        // Business ids are set only when partJobId exists; otherwise they return to the defaults.
        val defaultTrace = BaseTrace()
        // render can run again on the same holder, so the ids are reset first; otherwise a message
        // without partJobId would keep the previous message's ids.
        cardBaseTrace.businessId = defaultTrace.businessId
        acceptBaseTrace.businessId = defaultTrace.businessId
        acceptBaseTrace.businessType = defaultTrace.businessType
        rejectBaseTrace.businessId = defaultTrace.businessId
        rejectBaseTrace.businessType = defaultTrace.businessType
        data?.partJobId?.let {
            cardBaseTrace.businessId = it.toLong()
            acceptBaseTrace.businessId = it.toLong()
            acceptBaseTrace.businessType = 1
            rejectBaseTrace.businessId = it.toLong()
            rejectBaseTrace.businessType = 1
        }
        TagHelper.makeTag(itemView.findViewById<TextView>(R.id.accept_tv), "1345", "QTS101416881041", acceptBaseTrace, true, false, messageId ?: "")
        TagHelper.makeTag(itemView.findViewById<TextView>(R.id.reject_tv), "6613", "814730622462", rejectBaseTrace, true, false, messageId ?: "")
        TagHelper.makeTag(itemView, "6302", "814730620000", cardBaseTrace, false, true, messageId
                ?: "")
    }
}
