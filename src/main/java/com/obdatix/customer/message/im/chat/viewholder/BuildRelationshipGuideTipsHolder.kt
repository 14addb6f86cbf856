/*
 * Shows an assistant tip in a chat list with a call button, and turns a tap on that button into a
 * phone-call request plus a contact upload. `render` pulls an `AssistantTipsMessage` out of the
 * `CustomCommonMessage` and fills in the tip text, using a fixed prompt when no tip is given. It
 * then tags the button with `traceData` and sets this holder as its click listener. A tap first
 * goes to `ClickProxy`; if the proxy does not handle it, the tap is reported to `ViewClickAgent`
 * and `clickEvent` runs. `render` must run before any tap, because `clickEvent` reads the
 * `tipsMessage` that `render` stores.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.message.R
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.AssistantTipsMessage
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.base.common.util.phone.VirtualPhoneHelper
import com.base.common.trace.tag.makeTag
import com.base.common.contact.ContactUploader
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation

class BuildRelationshipGuideTipsHolder(itemView: View, context: Context, tencentId: String) : BaseChatViewHolder(itemView), View.OnClickListener {
    val traceData = TraceData()
    var tipsMessage: AssistantTipsMessage? = null
    private var clickProxy: ClickProxy? = null
    var mContext: Context? = context
    var mTencentId: String? = tencentId

    /**
     * If `contactNo` is null or empty, it shows a toast and stops. A null `partJobId` or
     * `partJobApplyId` reaches `getVirtualPhone` as the text "null", since `toString` on a null
     * value gives that.
     */
    private fun clickEvent() {
        if (TextUtils.isEmpty(tipsMessage?.contactNo)) {
            ToastUtil.toastShortMessage("无法获取手机号，请稍后重试")
            return
        }
        mContext?.let {
            VirtualPhoneHelper.getVirtualPhone(it, tipsMessage?.partJobId.toString(), tipsMessage?.partJobApplyId.toString(), tipsMessage?.contactNo, null, mTencentId, null)
        }
        var contactWay = 0
        // The upload happens only when `contactWay` is non-null, and it sits in `finally`, so it
        // runs even when parsing fails. For example, "abc" is uploaded as 0.
        if (tipsMessage?.contactWay != null) {
            try {
                contactWay = Integer.parseInt(tipsMessage?.contactWay)
            } catch (e: Exception) {
                // an unparsable contact way is reported as 0
            } finally {
                ContactUploader(mContext).uploadIMUserContacted(tipsMessage?.partJobApplyId, tipsMessage?.partJobId, contactWay, mTencentId)
            }
        }
    }

    override fun onClick(v: View?) {
        // The proxy is created on the first tap and reused for later taps.
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // A true result means the proxy handled the tap, so analytics and `clickEvent` are
        // skipped.
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/message/im/chat/viewholder/BuildRelationshipGuideTipsHolder", "onClick", arrayOf<Any?>(v))) == true) {
            return
        }
        ViewClickAgent.onClick(v)
        clickEvent()
    }

    override fun render(customCommonMessage: CustomCommonMessage?) {
        try {
            tipsMessage = customCommonMessage!!.getRealMessage(AssistantTipsMessage::class.java)
            // An empty apply id gives `businessId` 0. A non-numeric one throws in `toLong`, the
            // catch swallows it, and `businessId` keeps its earlier value.
            traceData.businessId = if (TextUtils.isEmpty(tipsMessage?.partJobApplyId)) 0 else tipsMessage?.partJobApplyId?.toLong()
        } catch (e: Exception) {
            //no op
        }
        // The fallback prompt is used both when `tipsMessage` is null and when its `tips` is
        // empty.
        itemView.findViewById<TextView>(R.id.tips).text = tipsMessage?.run {
            if (this?.tips?.isNotEmpty() == true) this.tips else "商家长时间未回复，不如试试直接打电话沟通"
        } ?: run {
            "商家长时间未回复，不如试试直接打电话沟通"
        }
        itemView.findViewById<TextView>(R.id.tvAction).text = "立即拨打"
        // `scene` is added to `traceData` before `makeTag` receives it below.
        traceData.appendDistinctFields("scene", tipsMessage?.scene)
        itemView.findViewById<TextView>(R.id.tvAction)
            .makeTag("5729", "814729140000", traceData, true)
        itemView.findViewById<TextView>(R.id.tvAction).setOnClickListener(this)
    }
}
