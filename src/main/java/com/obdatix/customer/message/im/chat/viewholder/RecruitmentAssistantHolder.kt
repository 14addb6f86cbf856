/*
 * Renders a recruitment-assistant card with a text line and one button whose labels depend on
 * whether the applicant has finished the form for the apply id in the AssistantTipsMessage. render
 * resets the per-message state and starts a status request. request fetches the status through
 * AssistantApi, stores it in onNext and updates the labels in onComplete. The button acts only
 * after a response has filled infoString: it marks the message in the shared gobleMSID and
 * requests again, and that completion opens the dialog page instead of reporting an exposure.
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
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.transformer.RequestTransformer
import app.core.message.network.service.AssistantApi
import com.obdatix.click.ClickProxy
import lib.app.network.ApiFactory
import com.obdatix.network.observer.ResponseObserver
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.lib.util.GsonUtil
import lib.aspect.runtime.reflect.ClickInvocation

class RecruitmentAssistantHolder(itemView: View, private val mPartJobApplyId : Long?) : BaseChatViewHolder(itemView) {
    var tipsMessage: AssistantTipsMessage? = null
    /**
     * Holds the JSON of the last status response for the current message; it is null until that
     * response arrives.
     */
    var infoString: String? = null
    var isFinishAssistant = false
    /**
     * Holds the id of the bound message; responses compare against it so that late results are
     * dropped.
     */
    var messageId = ""
    private val positionIdEntity : TrackPositionIdEntity = TrackPositionIdEntity(8147, 1646)
    /**
     * Used by both click and exposure reports; the position is set once in init, and businessId is
     * set on each render.
     */
    var traceData : TraceData = TraceData()

    init {
        traceData.setTracePositon(positionIdEntity,-1)
    }

    /**
     * With needCheck true, this refreshes only when the holder shows the message last clicked
     * (gobleMSID); with false, it always refreshes. Either way it makes a non-click request, so it
     * reports an exposure rather than opening the dialog.
     */
    fun changeView(needCheck: Boolean){
        if (needCheck){
            if (TextUtils.isEmpty(messageId)||gobleMSID!=messageId){
                return
            }
            request(false)
        }else{
            request(false)
        }


    }

    override fun onItemShow(customCommonMessage: CustomCommonMessage?, msgTime: Long, position: Int) {
    }

    override fun render(message: CustomCommonMessage?) {
        messageId = message?.rootMessageInfo?.id.toString()
        // Reset because holders are reused; otherwise a tap could act on the previous message's
        // status before the new request returns.
        infoString = null
        isFinishAssistant = false
        tipsMessage = message!!.getRealMessage(AssistantTipsMessage::class.java)
        traceData.businessId = tipsMessage?.partJobApplyId?.toLong()
        itemView.findViewById<TextView>(R.id.tv_content).setText("快速填写报名信息，便于我们更快筛选和了解您")
        itemView.findViewById<TextView>(R.id.tv_green_btn).setText("去填写")
        itemView.findViewById<TextView>(R.id.tv_green_btn).setOnClickListener {
            if(clickProxy == null){
                clickProxy = ClickProxy()
            }
            if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/RecruitmentAssistantHolder", "render\$lambda-0", arrayOf<Any?>(it))) == true) {
                return@setOnClickListener
            }
            // infoString stays empty until the request started at the end of render delivers data,
            // so an early tap only shows a toast.
            if (TextUtils.isEmpty(infoString)){
                ToastUtil.toastShortMessage("暂无需要填写的信息")
            }else{
                gobleMSID = messageId
                TraceReporter.traceClickEvent(traceData)
                // Fetches the status again; the dialog opens in onComplete, after the fresh data
                // is stored.
                request(true)
            }
        }
        changeView(false)
    }

    fun request(isFromClick : Boolean){
        if (tipsMessage != null) {
            // Captures the id at request time. If the holder is rebound before the response,
            // messageId differs and both callbacks return without touching the new card.
            val requestId = messageId
            ApiFactory.create(AssistantApi::class.java).checkAssistant(tipsMessage?.partJobApplyId.toString())
                    .compose(RequestTransformer<BaseResponse<RecruitmentStatusEntity>>(itemView.context))
                    .subscribe(object : ResponseObserver<BaseResponse<RecruitmentStatusEntity>>(itemView.context) {
                        override fun onNext(t: BaseResponse<RecruitmentStatusEntity>) {
                            if (requestId != messageId) return
                            // A complete value of 1 means the form is done; any other value keeps
                            // the fill-in state.
                            isFinishAssistant = t.data.complete==1
                            infoString = GsonUtil.GsonString(t.data)
                        }

                        override fun onComplete() {
                            if (requestId != messageId) return
                            if (isFinishAssistant){
                                // The finished state uses viewPreText when it is present, else a
                                // default text; the else branch does the same with preText.
                                itemView.findViewById<TextView>(R.id.tv_content).setText(if (tipsMessage!=null&&!TextUtils.isEmpty(tipsMessage!!.viewPreText)) tipsMessage?.viewPreText else "我们已收到您的报名信息，经过筛选将尽快联系您")
                                itemView.findViewById<TextView>(R.id.tv_green_btn).setText("去查看")
                            }else{
                                itemView.findViewById<TextView>(R.id.tv_content).setText(if (tipsMessage!=null&&!TextUtils.isEmpty(tipsMessage!!.preText)) tipsMessage?.preText else "快速填写报名信息，便于我们更快筛选和了解您")
                                itemView.findViewById<TextView>(R.id.tv_green_btn).setText("去填写")
                            }
                            // A click-started request opens the dialog page with the apply id,
                            // while a refresh only reports an exposure labelled with the current
                            // button text.
                            if (isFromClick){
                                val bundle: Bundle = Bundle()
                                bundle.putString("flutterUrl","partJob/assistant_dialog")
                                bundle.putString("applyId",tipsMessage?.partJobApplyId)
                                bundle.putBoolean("isManualOperation",true)
                                PageJumper.jumpPage(itemView.context,"BASE_INFO_DIALOG_PAGE",bundle)
                            }else{
                                traceData.remark = if (isFinishAssistant) "去查看" else "去填写"
                                TraceReporter.traceExposureEvent(traceData)
                            }
                        }
                    })
        }
    }

    companion object{
        //最近一次点击小助手卡片的消息ID
        var gobleMSID = ""
        /**
         * One proxy is shared by every instance of this holder and created on the first click of
         * any card.
         */
        var clickProxy : ClickProxy? = null
    }
}
