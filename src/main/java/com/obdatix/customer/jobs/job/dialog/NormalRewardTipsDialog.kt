/*
 * Shows a small, centered dialog with no dim and a transparent background to announce a reward,
 * and closes it on its own 2000 ms after it is shown. setValues picks one of two modes from the
 * entity's actId, then sets the icon and the reward text and reports an exposure with positionThi
 * 2. show then displays the dialog, schedules the timed close on contentView, and reports again
 * with positionThi 1. Each mode has its own lazily built TraceData, and only setValues fills in
 * businessId, so setValues should run before show. Every way of closing removes the pending
 * runnable.
 */
package com.obdatix.customer.jobs.job.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.BrowserFinishEntity
import com.obdatix.customer.jobs.job.entity.JobDetail

class NormalRewardTipsDialog(val activity: Activity) {
    /**
     * Starts as true, so calling show without setValues reports through traceData, and the coin
     * icon is never set.
     */
    var fromDailyEarnMoney = true
    private val traceData: TraceData by lazy {
        TraceData().apply {
            positionFir = 1061
            positionSec = 1004
        }
    }

    private val traceNewerWelfareData: TraceData by lazy {
        TraceData().apply {
            positionFir = 1481
            positionSec = 1044
        }
    }

    /**
     * Inflated without a parent, so the root's layout params from XML are ignored; the dialog
     * window sets the width and height below.
     */
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.jobs_dialog_normal_reward_tips_layout, null)

    // Closes the dialog automatically once the display delay has passed
    private val dismissRunnable: Runnable = Runnable {
        onDismissTimeout()
    }

    val dialog: Dialog = Dialog(activity, R.style.basedialog).apply {
        setContentView(contentView)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        setCanceledOnTouchOutside(false)

        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setDimAmount(0f)

        // Covers closes that skip dismiss(), such as the back key, so the runnable cannot fire
        // later against a dialog that is already gone.
        setOnDismissListener {
            cancelDismissTimer(it)
        }
    }

    private fun cancelDismissTimer(di: DialogInterface) {
        contentView.removeCallbacks(dismissRunnable)
    }

    private fun onDismissTimeout() {
        dismiss()
    }

    private fun setNewerWelfareArea() {
        val icon = contentView.findViewById<ImageView>(R.id.reward_tips_im)
        val drawable = activity.resources.getDrawable(if (fromDailyEarnMoney)  R.drawable.icon_normal_reward_tips_coin else R.drawable.icon_normal_reward_tips_bag)
        icon.setImageDrawable(drawable)
    }

    fun dismiss() {
        // The guard matters because the runnable may run after the dialog has already been closed
        // another way.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        contentView.removeCallbacks(dismissRunnable)
    }

    fun setValues(data: BrowserFinishEntity, workDetail: JobDetail) {
        // Any other actId selects the non-coin mode, which changes the icon, the unit suffix and
        // which TraceData is used.
        fromDailyEarnMoney = data.actId == "1594"
        setNewerWelfareArea()
        // For example, money 5 in coin mode gives "+5" followed by the coin unit; the next call
        // passes that same unit with size 12 so only the unit is resized.
        val rewardText = "+${data.money}${if (fromDailyEarnMoney) "金币" else "元"}"
        contentView.findViewById<TextView>(R.id.reward_tv)
                .text = KeywordTextUtils.changeKeywordSize(rewardText, if (!fromDailyEarnMoney) "元" else "金币", 12)

        // Sets businessId on the TraceData of the chosen mode; show later reuses that same object
        // and changes only positionThi.
        if (fromDailyEarnMoney) {
            traceData.positionThi = 2
            traceData.businessType = 1
            traceData.businessId = workDetail.partJobId
            TraceReporter.traceExposureEvent(traceData)
        } else {
            traceNewerWelfareData.positionThi = 2
            traceNewerWelfareData.businessType = 1
            traceNewerWelfareData.businessId = workDetail.partJobId
            TraceReporter.traceExposureEvent(traceNewerWelfareData)
        }
    }

    fun show() {
        try {
            dialog.show()
            // Posting on contentView runs the runnable through the view's handler 2000 ms after
            // show.
            contentView.postDelayed(dismissRunnable, 2000)
        } catch (e: Exception) {

        }
        // Runs even when showing threw, because the exception is caught above.
        if (fromDailyEarnMoney) {
            traceData.positionThi = 1
            TraceReporter.traceExposureEvent(traceData)
        } else {
            traceNewerWelfareData.positionThi = 1
            TraceReporter.traceExposureEvent(traceNewerWelfareData)
        }
    }

}
