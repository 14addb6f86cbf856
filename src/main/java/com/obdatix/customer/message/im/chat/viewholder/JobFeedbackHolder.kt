/*
 * Renders a chat card that shows feedback on a part-time job and handles taps on it. render pulls
 * a JobFeedbackEntity from the message and swaps in a locally cached copy if one exists for the
 * same message id. It then fills the title, salary, address, tags and two buttons, and attaches
 * analytics tags. onClick routes taps on the two buttons to callbacks set by the owner, and routes
 * taps on the job block to the job detail page. The buttons only act while cardStatus is 0.
 */
package com.obdatix.customer.message.im.chat.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.commonwidget.tag.TagMuliteLayout
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.customer.message.R
import com.obdatix.customer.message.entity.JobFeedbackEntity
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import lib.flow.tag.adapter.BaseTagAdapter
import lib.common.base.util.ListUtils
import com.obdatix.common.util.map.DistanceCalculator
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.click.ClickProxy
import com.obdatix.lib.router.api.util.PageJumper as PageRouter
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation
import java.util.HashMap

class JobFeedbackHolder(itemView: View, val context: Context) :
    BaseChatViewHolder(itemView), View.OnClickListener {

    /**
     * Called with the current entity when the left button is tapped on a card whose cardStatus is
     * 0.
     */
    var joinClickListener: ((cardData: JobFeedbackEntity) -> Unit)? = null
    /**
     * Called with the current entity when the right button is tapped on a card whose cardStatus is
     * 0.
     */
    var unJoinClickListener: ((cardData: JobFeedbackEntity) -> Unit)? = null
    /**
     * Together with setLocalData, forms a cache keyed by customMessageId that render reads before
     * it binds anything.
     */
    var getLocalData: ((customMessageId: String) -> JobFeedbackEntity?)? = null
    var setLocalData: ((customMessageId: String, data: JobFeedbackEntity) -> Unit)? = null

    // Created on the first click; decides whether a click is intercepted
    @JvmField
    var clickProxy: ClickProxy? = null

    @SuppressLint("SetTextI18n")
    override fun render(customCommonMessage: CustomCommonMessage?) {
        // Replaces any entity from an earlier bind, so a recycled holder never keeps stale data
        // when the message has no JobFeedbackEntity.
        this.data = customCommonMessage?.getRealMessage(JobFeedbackEntity::class.java)
        this.data?.let {
            // A cached entity takes precedence over the one parsed from the message. The first
            // render of a message stores its parsed entity, and later renders reuse that stored
            // copy.
            val localData = getLocalData?.invoke(it.customMessageId)
            if (localData != null) {
                this.data = localData
            } else {
                setLocalData?.invoke(this.data!!.customMessageId, this.data!!)
            }
            this.data?.let { entity ->
                itemView.findViewById<TextView>(R.id.title).text = entity.title
                itemView.findViewById<TextView>(R.id.card_title_tv).text = entity.cardTitle
                itemView.findViewById<TextView>(R.id.card_content_tv).text = entity.cardSubTitle
                // salaryRange is split on "/". For "100/天" the part before it becomes sale and
                // "/天" becomes sale_unit. "200" or "100/" (trailing empty parts dropped) leave no
                // index 1. The exception then clears both fields, including sale.
                try {
                    itemView.findViewById<TextView>(R.id.sale).text =
                        entity.salaryRange.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]
                    itemView.findViewById<TextView>(R.id.sale_unit).text =
                        "/" + entity.salaryRange.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                } catch (ignore: Exception) {
                    itemView.findViewById<TextView>(R.id.sale).text = ""
                    itemView.findViewById<TextView>(R.id.sale_unit).text = ""
                }
                // The helpers below overwrite every view they touch, which keeps recycled item
                // views consistent.
                jobCardDistance(entity)
                jobLabel(entity)
                buildBtn(entity.cardStatus)
                // All three clickable views share this holder as listener, and onClick tells them
                // apart by view identity.
                itemView.findViewById<LinearLayout>(R.id.job_info_ll).setOnClickListener(this)
                itemView.findViewById<TextView>(R.id.left_btn).setOnClickListener(this)
                itemView.findViewById<TextView>(R.id.right_btn).setOnClickListener(this)

                // One trace object is shared by the card exposure tag and both button tags, each
                // with partJobApplyId as a distinct field.
                val baseTrace = BaseTrace()
                baseTrace.partJobId = entity.partJobId
                val distinctFields = HashMap<String, Any>()
                distinctFields["partJobApplyId"] = entity.partJobApplyId.toString()
                baseTrace.distinctFields = distinctFields

                TagHelper.makeTag(
                    itemView.findViewById<ConstraintLayout>(R.id.feedback_card_cl),
                    "6455",
                    "814730870000",
                    baseTrace
                )

                TagHelper.makeTag(
                    itemView.findViewById<TextView>(R.id.right_btn),
                    "6459",
                    "814730872437",
                    baseTrace,
                    click = true
                )

                TagHelper.makeTag(
                    itemView.findViewById<TextView>(R.id.left_btn),
                    "6458",
                    "814730872436",
                    baseTrace,
                    click = true
                )

                // The job info block gets its own trace, which differs only by listTag = 1.
                val baseTrace1 = BaseTrace()
                baseTrace1.partJobId = entity.partJobId
                val distinctFields1 = HashMap<String, Any>()
                distinctFields1["partJobApplyId"] = entity.partJobApplyId.toString()
                baseTrace1.distinctFields = distinctFields1
                baseTrace1.listTag = 1
                TagHelper.makeTag(
                    itemView.findViewById<LinearLayout>(R.id.job_info_ll),
                    "6460",
                    "814730872442",
                    baseTrace1,
                    click = true
                )
            }
        }
    }

    /**
     * Entity currently shown. onClick reads it, so a click acts on whatever render bound last.
     */
    var data: JobFeedbackEntity? = null

    override fun onClick(v: View?) {
        // The proxy is created lazily on the first click and reused after that. If it returns
        // true, the click is consumed before analytics and routing run.
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        if (clickProxy!!.onClickProxy(
                ClickInvocation.newInstance(
                    "com/obdatix/customer/message/im/chat/viewholder/JobFeedbackHolder",
                    "onClick",
                    arrayOf<Any?>(v)
                )
            )
        ) return
        ViewClickAgent.onClick(v)
        v?.run {
            when (v) {
                itemView.findViewById<TextView>(R.id.left_btn) -> {
                    // The action is ignored unless cardStatus is 0, the same state in which
                    // buildBtn colours both buttons green.
                    data?.takeIf { it.cardStatus == 0 }?.run {
                        joinClickListener?.invoke(this)
                    }
                }
                itemView.findViewById<TextView>(R.id.right_btn) -> {
                    data?.takeIf { it.cardStatus == 0 }?.run {
                        unJoinClickListener?.invoke(this)
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.job_info_ll) -> {
                    data?.run {
                        val bundle = Bundle()
                        // The detail page receives partJobId as a string under the key
                        // "partJobId".
                        bundle.putString("partJobId", partJobId.toString())
                        PageRouter.jumpPage(context, "USER_PART_JOB_DETAIL_PAGE", bundle)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Button texts are set on every bind. Only the colour depends on status: 0 is green, 1 and 2
     * are grey, and any other value leaves the colours unchanged.
     */
    fun buildBtn(status: Int) {
        itemView.findViewById<TextView>(R.id.left_btn).text = "已入职/即将入职"
        itemView.findViewById<TextView>(R.id.right_btn).text = "未入职"

        when (status) {
            0 -> {
                itemView.findViewById<TextView>(R.id.left_btn).setTextColor(Color.parseColor("#00C583"))
                itemView.findViewById<TextView>(R.id.right_btn).setTextColor(Color.parseColor("#00C583"))
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.left_btn).setTextColor(Color.parseColor("#B5BAC7"))
                itemView.findViewById<TextView>(R.id.right_btn).setTextColor(Color.parseColor("#B5BAC7"))
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.left_btn).setTextColor(Color.parseColor("#B5BAC7"))
                itemView.findViewById<TextView>(R.id.right_btn).setTextColor(Color.parseColor("#B5BAC7"))
            }
        }
    }

    /**
     * Adapter for the flow-layout fallback. It inflates qts_job_tag once per tag string and shows
     * that string.
     */
    class JobTagAdapter(datas: List<String>?) : BaseTagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout, position: Int, t: String?): View {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.qts_job_tag, parent, false) as TextView
            view.text = t
            return view
        }
    }

    /**
     * Chooses the address line. When jobShowType is 1, the distance computed from the entity's
     * coordinates comes first, joined to dynamicAddr as "distance | address". Every other case
     * shows dynamicAddr alone. If nothing is left to show, both the text and the pin icon are
     * hidden.
     */
    private fun jobCardDistance(entity: JobFeedbackEntity) {
        // Both views are made visible again first, because a previous bind may have hidden them.
        itemView.findViewById<TextView>(R.id.tvJobAddress).setVisibility(View.VISIBLE)
        itemView.findViewById<ImageView>(R.id.ivLocationIcon).setVisibility(View.VISIBLE)
        entity.jobShowType?.run {
            when (this) {
                1 -> {//显示距离和地址
                    val distance = DistanceCalculator.getDistanceStr(
                        entity.latitude,
                        entity.longitude,
                        context
                    )
                    if (distance.isNotEmpty()) {
                        val sb = StringBuilder(distance)
                        if (!TextUtils.isEmpty(entity.dynamicAddr)) {
                            sb.append(" | ")
                            sb.append(entity.dynamicAddr)
                        }
                        itemView.findViewById<TextView>(R.id.tvJobAddress).text = sb.toString()
                    } else {
                        if (!TextUtils.isEmpty(entity.dynamicAddr)) {
                            itemView.findViewById<TextView>(R.id.tvJobAddress).text =
                                entity.dynamicAddr
                        } else {
                            itemView.findViewById<TextView>(R.id.tvJobAddress).text = ""
                            itemView.findViewById<TextView>(R.id.tvJobAddress).setVisibility(View.GONE)
                            itemView.findViewById<ImageView>(R.id.ivLocationIcon).setVisibility(View.GONE)
                        }
                    }
                    // Returning here stops the address-only default below from overwriting the
                    // distance text.
                    return
                }
                else -> {
                }
            }
        }
        //默认显示地址
        if (!TextUtils.isEmpty(entity.dynamicAddr)) {
            itemView.findViewById<TextView>(R.id.tvJobAddress).text = entity.dynamicAddr
        } else {
            itemView.findViewById<TextView>(R.id.tvJobAddress).text = ""
            itemView.findViewById<TextView>(R.id.tvJobAddress).setVisibility(View.GONE)
            itemView.findViewById<ImageView>(R.id.ivLocationIcon).setVisibility(View.GONE)
        }
    }

    /**
     * 绑定标签
     */
    private fun jobLabel(entity: JobFeedbackEntity) {
        // Three-way priority. A non-null labelInfoList binds newLabelList into the multi-tag view.
        // Otherwise a non-empty labels list fills the same view. Otherwise a non-empty tagList
        // goes to the flow layout through JobTagAdapter. The views that are not used are hidden.
        if (null != entity.labelInfoList) {
            itemView.findViewById<FrameLayout>(R.id.tag_layout).setVisibility(View.GONE)
            itemView.findViewById<TagMuliteLayout>(R.id.tagMulti).setTagDataV2(entity.newLabelList)
        } else if (!ListUtils.isEmpty(entity.labels)) {
            itemView.findViewById<TagMuliteLayout>(R.id.tagMulti).setVisibility(View.VISIBLE)
            itemView.findViewById<TagMuliteLayout>(R.id.tagMulti).setTagDatas(entity.labels)
            itemView.findViewById<FrameLayout>(R.id.tag_layout).setVisibility(View.GONE)
        } else {
            itemView.findViewById<TagMuliteLayout>(R.id.tagMulti).setVisibility(View.GONE)
            if (!ListUtils.isEmpty(entity.tagList)) {
                itemView.findViewById<FrameLayout>(R.id.tag_layout).setVisibility(View.VISIBLE)
                itemView.findViewById<TagFlowLayout>(R.id.tag_flow).setAdapter(JobTagAdapter(entity.tagList))
            } else {
                itemView.findViewById<FrameLayout>(R.id.tag_layout).setVisibility(View.GONE)
            }
        }
    }
}
