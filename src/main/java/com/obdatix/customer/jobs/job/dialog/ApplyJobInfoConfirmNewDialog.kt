/*
 * Shows a bottom-sheet dialog that confirms a job application and reports apply, close and
 * exposure events. build stores the JobApplyDetail and fills the avatar, title, class mark and
 * tips view from it. setTraceInfo and show both read that stored detail, so build must run before
 * them. Every report goes through one shared TraceData whose positionThi is overwritten just
 * before each send. A one-shot layout listener caps the dialog height once the root view has been
 * measured.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import lib.aspect.runtime.reflect.ClickInvocation
import com.google.gson.Gson
import app.support.image.ImageLoader as ImageLoaderFactory
import com.obdatix.click.ClickProxy
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView

class ApplyJobInfoConfirmNewDialog(context: Context, private val onApplyClickListener: (() -> Unit)?) : BottomShowDialog(context) {

    companion object {
        /**
         * Shared by every instance of the dialog and created on the first click of either button.
         */
        @JvmField
        var clickProxy: ClickProxy? = null
    }

    /**
     * Gates the apply button so that a second tap within 500 ms of an accepted tap is ignored.
     */
    private val applyAntiShake by lazy { AntiShakeUtil(500) }
    /**
     * setTraceInfo fills this object once; later clicks and exposures change only positionThi
     * before reporting it.
     */
    private val traceData by lazy { TraceData() }

    override fun getLayoutId(): Int = R.layout.dialog_apply_apply_info_confirm_new

    private var workDetail: JobApplyDetail? = null

    init {
        findViewById<StyleTextView>(R.id.to_apply).setOnClickListener { view ->
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            // The click proxy may consume the click before it reaches the handler
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/ApplyJobInfoConfirmNewDialog", "_init_\$lambda-0", arrayOf<Any?>(view)))) {
                return@setOnClickListener
            }
            // inThreshold is checked before onClick records the tap, so a rejected tap does not
            // restart the 500 ms window.
            if (applyAntiShake.inThreshold()) {
                return@setOnClickListener
            }
            applyAntiShake.onClick()
            // Applying leaves the dialog open; with a null listener the tap is only traced.
            onApplyClickListener?.invoke()

            traceData.positionThi = 1.toLong()
            TraceReporter.traceClickEvent(traceData)
        }
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener { view ->
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/ApplyJobInfoConfirmNewDialog", "_init_\$lambda-1", arrayOf<Any?>(view)))) {
                return@setOnClickListener
            }
            dismiss()

            // Close is reported as position 2, while apply and exposure both use 1.
            traceData.positionThi = 2.toLong()
            TraceReporter.traceClickEvent(traceData)
        }

        // Runs until the root frame has a positive height, then removes itself so the height cap
        // is applied once.
        findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (findViewById<FrameLayout>(R.id.fl_root).height > 0) {
                    findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adjustWindowHeight()
                }
            }
        })
    }

    private fun buildTipsView() {
        // Online jobs get an empty tip; a null detail counts as offline and gets the on-site
        // reminder.
        val  tips =  if (workDetail != null && workDetail!!.isOnlineJob) {
            ""
        } else {
            "*需线下前往工作地点上班"
        }
        findViewById<JobApplyTipsView>(R.id.apply_tips).initView("团团提醒", workDetail, tips, workDetail?.distance?.distance)
    }

    // Caps the dialog at 80% of the screen height
    private fun adjustWindowHeight() {
        window?.run {
            // For example, a 2000 px screen gives a limit of 1600, so a window height of 1800
            // becomes 1600. Negative layout constants such as WRAP_CONTENT are below the limit and
            // stay unchanged.
            val maxHeight = (ScreenUtils.getScreenHeight(this@ApplyJobInfoConfirmNewDialog.context) * 0.8).toInt()
            attributes?.run {
                if (height > maxHeight) {
                    height = maxHeight
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    gravity = Gravity.BOTTOM
                    // The window applies changed attributes only when they are assigned back to
                    // it.
                    window?.attributes = this
                }
            }
        }
    }

    private fun traceExpose() {
        traceData.positionThi = 1.toLong()
        TraceReporter.traceExposureEvent(traceData)
    }

    /**
     * The company logo is preferred over headImg. If both are empty, the avatar is left as it was.
     */
    fun build(workDetail: JobApplyDetail?) {
        this.workDetail = workDetail

        if (workDetail != null && workDetail.company != null) {
            if (!TextUtils.isEmpty(workDetail.company.logo)) {
                ImageLoaderFactory.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), workDetail.company.logo)
            } else if (!TextUtils.isEmpty(workDetail.company.headImg)) {
                ImageLoaderFactory.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), workDetail.company.headImg)
            }
        }

        // The class mark is only ever made visible here, never hidden, so a later build with no
        // mark URL leaves an earlier one showing.
        if (workDetail != null && workDetail.confirmInfo != null && workDetail.confirmInfo.extInfo != null) {
            findViewById<TextView>(R.id.tv_title).text = workDetail.confirmInfo.extInfo.confirmDialogTitle
            if (!TextUtils.isEmpty(workDetail.confirmInfo.extInfo.companyLogoMarkUrl)) {
                ImageLoaderFactory.getLoader().displayImage(findViewById<ImageView>(R.id.iv_class), workDetail.confirmInfo.extInfo.companyLogoMarkUrl)
                findViewById<ImageView>(R.id.iv_class).visibility = View.VISIBLE
            }
        }

        buildTipsView()
    }

    fun buildRouterLine(routerLine: String?) {
        // A null route leaves the tips view untouched.
        if (routerLine != null) {
            findViewById<JobApplyTipsView>(R.id.apply_tips).buildDistanceRouterInfo(routerLine)
        }
    }

    fun setConfirmBtnText(text: String) {
        findViewById<StyleTextView>(R.id.to_apply).text = text
    }

    /**
     * Reads the detail stored by build. With no detail, only the first two positions are set. For
     * example, a virtual id of 88 with partJobId 12 sends 88 as both ids and puts "12" in the
     * remark JSON.
     */
    fun setTraceInfo(trackPositionFir: Long, trackPositionSec: Long, partJobId: Long?) {
        with(traceData) {
            positionFir = trackPositionFir
            positionSec = trackPositionSec
            workDetail?.let { detail ->
                val virtualPartJobId = detail.virtualPartJobId
                // A null or non-positive virtual id falls back to the real partJobId.
                if (virtualPartJobId != null && virtualPartJobId > 0L) {
                    businessId = virtualPartJobId
                    this.partJobId = virtualPartJobId
                    remark = Gson().toJson(hashMapOf("specialJobType" to "1", "businessId" to detail.partJobId.toString()))
                } else {
                    this.partJobId = detail.partJobId
                    businessId = detail.partJobId
                }
            }
        }
    }

    override fun show() {
        super.show()
        // The hint appears only for an offline job when location services are off or the
        // permission is missing. It is re-checked on every show.
        if (workDetail != null && workDetail!!.isOfflineJob && (!AppUtil.isLocationAble(context) || !AppUtil.isOpenLocationPermission(context))) {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
        } else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }

        // An exposure is reported each time the dialog is shown, not just the first time.
        traceExpose()
    }
}
