/*
 * Shows a bottom dialog that lists a job's application requirements and lets the user either
 * confirm the application or go to editing their profile first. build fills the header, the
 * distance tips and one row per requirement, and keeps the age, diploma and sex values that the
 * confirm button later copies into the shared applyParams for onApplyConfirmListener. The edit
 * button creates an ApplyUserInfoEditDialog on first use, gives it the edit requirements stored by
 * build, shows it and closes this dialog. A single TraceData holds the position and job ids;
 * setTrackInfo reads workDetailEntity, so build assigns that before calling it.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import app.support.image.ImageLoader as ImageLoaderHolder
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.entity.ApplyConfirmParamsEntity
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.ext.dp2px
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil

import kotlinx.android.synthetic.main.dialog_apply_confirm.*

/**
 * 投递简历要求确认弹窗
 */
class ApplyResumeRequireConfirmDialog(
    context: Context,
    val onApplyEditListener: ((applyParams: ApplyEditParamsEntity) -> Unit)?,
    val onApplyConfirmListener: ((applyParams: ApplyConfirmParamsEntity) -> Unit)?
) : BottomShowDialog(context) {
    private var userInfoEditDialog: ApplyUserInfoEditDialog? = null
    var ageRange: String? = null
    var diplomaRange: String? = null
    var sex: String? = null
    var workDetailEntity: JobApplyDetail? = null
    private var isDirectChat = false
    // Edit requirements from build, passed to the edit dialog; null until build runs.
    private var completeRequires: MutableList<JobRequire>? = null
    val space8: Int by lazy { context.dp2px(8) }
    val space12: Int by lazy { context.dp2px(12) }
    val space4: Int by lazy { context.dp2px(4) }
    // Created once and reused, so each confirm overwrites the same three fields before handing the
    // object out.
    val applyParams by lazy { ApplyConfirmParamsEntity(true) }

    init {
        iftv_close.setOnClickListener {
            dismiss()
        }

        tv_complete.setOnClickListener {
            // The edit dialog is created only once, so the direct-chat button text is applied only
            // if setApplyBtnText ran before the first edit click.
            if (userInfoEditDialog == null) {
                userInfoEditDialog = ApplyUserInfoEditDialog(context, onApplyEditListener)
                if (isDirectChat) userInfoEditDialog?.setApplyBtnText("提交并立即沟通")
            }
            userInfoEditDialog?.setPositionSec(1023)
            userInfoEditDialog?.build(workDetailEntity, completeRequires, false)
            userInfoEditDialog?.show()
            // Dismissed after the edit dialog is shown, so the edit dialog takes this one's place.
            dismiss()
            // positionThi 2 marks the edit click and 1 marks the confirm click on the shared
            // traceData.
            traceData.positionThi = 2
            TraceReporter.traceClickEvent(traceData)
        }

        to_apply.setOnClickListener {
            // Taps within 500 ms of the last accepted tap are ignored; onClick records the
            // accepted tap.
            if (applyAntiShake.inThreshold()) return@setOnClickListener
            applyAntiShake.onClick()
            applyParams.ageRange = ageRange
            applyParams.diplomaRange = diplomaRange
            applyParams.userSex = sex
            onApplyConfirmListener?.invoke(applyParams)
            traceData.positionThi = 1
            TraceReporter.traceClickEvent(traceData)
        }
    }

    override fun getLayoutId() = R.layout.dialog_apply_confirm

    private fun buildRequireInfo(list: MutableList<JobRequire>?) {
        // Cleared first so that calling build again does not add duplicate rows.
        ll_require_info.removeAllViews()
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = space12
        // Only the keys age, diploma and sex are stored, and every entry, whatever its key, also
        // gets a row; the first row has no top margin and later rows get 12dp.
        list?.forEachIndexed { index, labelRequire ->
            when (labelRequire.key) {
                "age" -> {
                    ageRange = labelRequire.value
                }
                "diploma" -> {
                    diplomaRange = labelRequire.value
                }
                "sex" -> {
                    sex = labelRequire.value
                }
            }

            if (index > 0) {
                ll_require_info.addView(buildRequireInfoItem(labelRequire.title ?: "", labelRequire.desc ?: ""), params)
            } else {
                ll_require_info.addView(buildRequireInfoItem(labelRequire.title ?: "", labelRequire.desc ?: ""))
            }
        }
    }

    // Builds one horizontal row: a 4dp round dot, the title 12dp after it, then the content 8dp
    // after the title.
    private fun buildRequireInfoItem(title: String, content: String): View {
        val linearLayout = LinearLayout(context)
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        val dot = View(context)
        dot.setBackgroundResource(R.drawable.bg_round_green)
        dot.layoutParams = LinearLayout.LayoutParams(space4, space4)
        linearLayout.addView(dot)
        val titleTextView = TextView(context)
        titleTextView.text = title
        titleTextView.setTextColor(Color.parseColor("#FF808999"))
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        val titleParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleParams.marginStart = space12
        linearLayout.addView(titleTextView, titleParams)
        val contentTextView = TextView(context)
        contentTextView.text = content
        contentTextView.setTextColor(Color.parseColor("#FF172238"))
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        val contentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentParams.marginStart = space8
        linearLayout.addView(contentTextView, contentParams)
        return linearLayout
    }

    /**
     * 显示距离提示文案
     */
    private fun showTips(entity: JobApplyDetail?, isShow: Boolean) {
        // The tips show only when isShow is true and secondConfirmList is neither null nor empty.
        // Online jobs get empty text and no location, while offline jobs get the on-site note and
        // the distance.
        if (isShow && entity?.confirmInfo?.secondConfirmList?.isNullOrEmpty() == false) {
            apply_tips_view.visibility = View.VISIBLE
            val content = if (entity.isOnlineJob) "" else "*需线下前往工作地点上班"
            var location: String? = null
            if (!entity.isOnlineJob) {
                location = entity.distance?.distance
            }
            apply_tips_view.initView("小帮提醒", entity, content, location)
        } else {
            apply_tips_view.visibility = View.GONE
        }
    }

    fun build(
        workDetail: JobApplyDetail?,
        requires: MutableList<JobRequire>?,
        editRequires: MutableList<JobRequire>?,
        showTips: Boolean
    ) {
        workDetailEntity = workDetail
        //公司logo
        workDetail?.company?.let { company ->
            if (!TextUtils.isEmpty(company.logo)) {
                ImageLoaderHolder.getLoader().displayCircleImage(iv_avatar, company.logo)
            } else if (!TextUtils.isEmpty(company.headImg)) {
                ImageLoaderHolder.getLoader().displayCircleImage(iv_avatar, company.headImg)
            }
        }
        workDetail?.confirmInfo?.extInfo?.let {
            tv_title.text = it.confirmDialogTitle
            if (!TextUtils.isEmpty(it.companyLogoMarkUrl)) {
                ImageLoaderHolder.getLoader().displayImage(iv_class, it.companyLogoMarkUrl)
                // This is only ever set to visible here, so once shown the mark stays visible on
                // later builds.
                iv_class.visibility = View.VISIBLE
            }
        }
        completeRequires = editRequires
        showTips(workDetail, showTips)
        buildRequireInfo(requires)
        // Called last so that it reads the workDetailEntity assigned at the top of build.
        setTrackInfo(WorkDetailTraceDataUtil.traceDataPositionFir, 1021)
    }

    fun buildRouterLine(routerLine: String?) {
        // A null route line leaves the tips view unchanged.
        routerLine?.let {
            apply_tips_view.buildDistanceRouterInfo(it)
        }
    }

    fun setApplyBtnText(text: String) {
        to_apply.text = text
        // Only read when the edit dialog is first created.
        isDirectChat = true
    }

    private val traceData by lazy { TraceData() }

    fun setTrackInfo(positionFir: Long, positionSec: Long) {
        traceData.positionFir = positionFir
        traceData.positionSec = positionSec
        workDetailEntity?.let {
            val virtualPartJobId = it.virtualPartJobId
            // A positive virtual id becomes both partJobId and businessId, and the real id moves
            // into the remark. For example, a virtual id of 88 and a partJobId of 12 give a remark
            // of {"specialJobType":"1","businessId":"12"}. If workDetailEntity is null, only the
            // positions change.
            if (null != virtualPartJobId && virtualPartJobId > 0) {
                traceData.partJobId = virtualPartJobId
                traceData.businessId = virtualPartJobId
                val map = hashMapOf<String, String>()
                map["specialJobType"] = "1"
                map["businessId"] = it.partJobId.toString()
                traceData.remark = Gson().toJson(map)
            } else {
                traceData.partJobId = it.partJobId
                traceData.businessId = it.partJobId
            }
        }
    }

    override fun show() {
        super.show()
        // Called after super.show so that isShowing is already true and the exposure is reported.
        traceExpose()
        // The location hint appears only for offline jobs when location services are off or
        // permission is missing.
        location_tips.visibility = if ((workDetailEntity?.isOfflineJob == true) && (!AppUtil.isLocationAble(
                context
            ) || !AppUtil.isOpenLocationPermission(context))
        ) View.VISIBLE else View.GONE
    }

    fun traceExpose() {
        if (isShowing) {
            // Reports two exposures, with positionThi 1 and then 2, which leaves positionThi at 2
            // until the next click sets it.
            traceData.positionThi = 1
            TraceReporter.traceExposureEvent(traceData)
            traceData.positionThi = 2
            TraceReporter.traceExposureEvent(
                traceData
            )
        }
        if (userInfoEditDialog?.isShowing == true) {
            userInfoEditDialog?.traceExpose()
        }
    }

    private val applyAntiShake by lazy { AntiShakeUtil(500) }

    // Closes the edit dialog too, if it was ever created.
    fun dismissAllDialog() {
        userInfoEditDialog?.dismiss()
        dismiss()
    }
}
