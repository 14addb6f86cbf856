/*
 * A chat list item shows a tip for a job-application assistant message, asks the server whether
 * the assistant info is complete, and switches the tip and button text to match. render stores the
 * message id and tip message, sets default texts and a click listener, then starts a status
 * request. The request's onNext stores the completion flag and the serialized status. Its
 * onComplete updates the texts and then either opens a dialog page (click path) or reports an
 * exposure event. The companion's shared message id lets changeView(true) refresh only the holder
 * whose tip was last clicked.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.customer.message.R
import com.obdatix.customer.message.entity.RecruitmentStatusEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import com.obdatix.click.ClickProxy
import com.obdatix.common.dataengine.report.TraceReporter
import shared.core.common.transformer.ContextTransformer
import app.core.message.network.service.AssistantApi as MessageService
import shared.core.network.ServiceCreator
import com.obdatix.network.observer.BaseObserver
import com.obdatix.lib.router.api.util.PageJumper as Navigator
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.lib.util.GsonUtil

class RecruitmentAssistantTipsHolder(itemView: View) : BaseChatViewHolder(itemView) {
    /**
     * Stays null when the message has no AssistantTipsMessage part; request then does nothing.
     */
    var tipsMessage: AssistantTipsMessage? = null
    /**
     * Filled only by a status response; until then clickEvent shows a toast instead of requesting.
     */
    var paramJson: String? = null
    var isFinishAssistant = false
    var messageId: String = ""
    private val positionIdEntity = TrackPositionIdEntity(8147, 1645)
    var traceData = TraceData()
    /**
     * Both companion fields are shared by every holder; the proxy is created on the first click of
     * any holder.
     */
    companion object {
        @JvmField
        var clickProxy: ClickProxy? = null
        // Id of the message whose tips were last clicked, shared by all holders
        var gobleTipsMSID: String = ""
    }

    init {
        traceData.setTracePositon(positionIdEntity, -1)
    }

    /**
     * With needCheck, the refresh runs only if this holder shows the last clicked message: a
     * holder bound to "B" ignores the call when the stored id is "A". Without it, the refresh
     * always runs.
     */
    fun changeView(needCheck:Boolean){
        if (needCheck){
            if (TextUtils.isEmpty(messageId)) return
            if (gobleTipsMSID != messageId) return
            request(false)
        }else{
            request(false)
        }
    }

    /**
     * The click path records this message as the last clicked one, reports the click and fetches
     * fresh status; the dialog opens only after that request completes.
     */
    fun clickEvent(){
        if (TextUtils.isEmpty(paramJson)) {
            ToastUtil.toastShortMessage("暂无需要填写的信息")
        } else {
            gobleTipsMSID = messageId
            TraceReporter.traceClickEvent(traceData)
            request(true)
        }
    }


    override fun onItemShow(message: CustomCommonMessage?, msgTime: Long, position: Int) {
        super.onItemShow(message, msgTime, position)
    }


    override fun render(message: CustomCommonMessage?) {
        messageId = message?.rootMessageInfo?.id.toString()
        // The !! makes a null message throw here.
        tipsMessage = message!!.getRealMessage(AssistantTipsMessage::class.java)
        // toLong throws on a non-numeric id; a null id leaves businessId null.
        traceData.businessId = tipsMessage?.partJobApplyId?.toLong()
        itemView.findViewById<TextView>(R.id.tips).text = if (tipsMessage != null && !TextUtils.isEmpty(tipsMessage?.preText)) tipsMessage?.preText else "商家邀请您填写，填写完成后录取率提高18%"
        itemView.findViewById<TextView>(R.id.tvAction).text = "去填写"
        itemView.findViewById<TextView>(R.id.tvAction).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            // A true result from the proxy swallows the click.
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/RecruitmentAssistantTipsHolder", "render\$lambda-0", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            clickEvent()
        }
        // Every bind re-queries status so the default texts are replaced once the server answers.
        changeView(false)
    }

    fun request(isFromClick:Boolean){
        if (tipsMessage != null) {
            // Captured so that a response arriving after this recycled holder was bound to another
            // message is dropped.
            val requestId = messageId
            ServiceCreator.create(MessageService::class.java)
                    .checkAssistant(tipsMessage?.partJobApplyId.toString())
                    .compose(ContextTransformer(itemView.context))
                    .subscribe(object : BaseObserver<BaseResponse<RecruitmentStatusEntity>>(itemView.context) {
                        override fun onNext(t: BaseResponse<RecruitmentStatusEntity>) {
                            if (requestId != messageId) return
                            // Only a complete value of exactly 1 counts as finished; 0 or any
                            // other value keeps the fill state.
                            isFinishAssistant = t.data.complete == 1
                            paramJson = GsonUtil.GsonString(t.data)
                        }

                        // By RxJava contract this runs only after a successful stream, so after an
                        // error the texts set in render remain.
                        override fun onComplete() {
                            if (requestId != messageId) return
                            val result = if (isFinishAssistant) "去查看" else "去填写"
                            if (isFinishAssistant) {
                                itemView.findViewById<TextView>(R.id.tips).text = if (tipsMessage != null && !TextUtils.isEmpty(tipsMessage!!.viewTips)) tipsMessage?.viewTips else "商家已收到您的报名信息"
                            } else {
                                itemView.findViewById<TextView>(R.id.tips).text = if (tipsMessage != null && !TextUtils.isEmpty(tipsMessage!!.tips)) tipsMessage?.tips else "商家邀请您填写，填写完成后录取率提高18%"
                            }
                            itemView.findViewById<TextView>(R.id.tvAction).text = result
                            // The click path opens the dialog page with the apply id; the bind
                            // path reports an exposure event whose remark is the button label now
                            // shown.
                            if (isFromClick){
                                val bundle = Bundle()
                                bundle.putString("flutterUrl", "partJob/assistant_dialog")
                                bundle.putString("applyId", tipsMessage?.partJobApplyId)
                                bundle.putBoolean("isManualOperation", true)
                                Navigator.jumpPage(itemView.context, "BASE_INFO_DIALOG_PAGE",bundle)
                            }else{
                                traceData.remark = result
                                TraceReporter.traceExposureEvent(traceData)
                            }
                        }
                    })
        }
    }






}
