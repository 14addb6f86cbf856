/*
 * Shows a home-page notice card for an upcoming interview, which slides down from above the top
 * edge and slides back up to hide when collapsed. Each constructor inflates the same layout and
 * links the collapse text to collapseNotice. setDataAndShow fills in the job title, time and
 * address, sets up the tap handlers, makes the card visible, animates it in and records an
 * exposure event. The sign button collapses the card, records a click on the same lazily built
 * event and opens the apply-detail page. Because that one event object is shared, its partJobId is
 * whatever the latest setDataAndShow call wrote.
 */
package com.obdatix.customer.homepage.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.InterviewInfo
import com.quanovan.qtracker.entity.EventEntity
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.lib.router.api.util.PageJumper as RouterJump
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class HomeInterviewNoticeLayout : ConstraintLayout {

    /**
     * Set to true when a collapse starts; nothing in this class sets it back to false, including
     * setDataAndShow.
     */
    var isCollapsed = false

    /**
     * Built once on first use and shared by the exposure and click tracking; each bind overwrites
     * its partJobId.
     */
    private val traceEntity: EventEntity by lazy {
        EventBuilder.buildEvent("1376", "QTS100717041050")
    }

    constructor(context: Context): super(context) {
        inflate(context, R.layout.interview_notice_layout, this)
        findViewById<TextView>(R.id.tv_collapse).setOnClickListener { collapseNotice() }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.interview_notice_layout, this)
        findViewById<TextView>(R.id.tv_collapse).setOnClickListener { collapseNotice() }
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.interview_notice_layout, this)
        findViewById<TextView>(R.id.tv_collapse).setOnClickListener { collapseNotice() }
    }

    fun collapseNotice() {
        // A second call during the 300 ms slide still sees VISIBLE, so it starts a new animation.
        if (visibility == View.VISIBLE) {
            isCollapsed = true
            // Slides up by 184 dp, the same offset the show animation starts from.
            animate().translationY((-ScreenUtils.dp2px(context, 184)).toFloat())
                .setDuration(300)
                .withEndAction {
                    // Resetting translation after hiding leaves the view at its layout position
                    // for the next show.
                    visibility = View.GONE
                    translationY = 0f
                }
                .start()
        }
    }

    fun setDataAndShow(data: InterviewInfo) {
        if (traceEntity.distinctFields == null) {
            traceEntity.distinctFields = HashMap()
        }
        // A null jobId is recorded as an empty string.
        traceEntity.distinctFields!!.put("partJobId", (data.jobId?.toString() ?: ""))
        findViewById<TextView>(R.id.tv_job_title).text = data.jobTitle ?: ""
        val displayTime = data.startTimestamp
        // Zero or negative timestamps count as missing and hide the time row; otherwise the value
        // is read as epoch milliseconds and shown in a form like "03-07  14:05", with two spaces.
        if (displayTime != null && displayTime > 0) {
            findViewById<ImageView>(R.id.iv_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            val simpleDateFormat = SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault())
            findViewById<TextView>(R.id.tv_time).text = simpleDateFormat.format(Date(displayTime))
        } else {
            findViewById<ImageView>(R.id.iv_time).visibility = View.GONE
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }
        if (TextUtils.isEmpty(data.address)) {
            findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
            findViewById<TextView>(R.id.tv_location).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
            // Navigation is offered only when the device coordinates stored in SPUtil are
            // non-empty and the job's coordinates are non-null and non-zero; the else branch
            // clears the listener so an earlier job's handler does not survive a rebind.
            if ((!TextUtils.isEmpty(SPUtil.getLongitude(context))) && (!TextUtils.isEmpty(SPUtil.getLatitude(context)))
                && (data.longitude != null) && (data.longitude != 0.0) && (data.latitude != null) && (data.latitude != 0.0)
            ) {
                findViewById<TextView>(R.id.tv_location_icon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_location).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putDouble("longitude", data.longitude ?: 0.0)
                    bundle.putDouble("latitude", data.latitude ?: 0.0)
                    bundle.putString("jobTitle", data.jobTitle ?: "")
                    bundle.putString("destinationAddress", data.address ?: "")
                    bundle.putString("distance", data.distance ?: "")
                    RouterHelper.newInstance("/map/navigation_map").withBundle(bundle).navigation()
                }
            } else {
                findViewById<TextView>(R.id.tv_location_icon).visibility = View.GONE
                findViewById<TextView>(R.id.tv_location).setOnClickListener(null)
            }

            findViewById<TextView>(R.id.tv_location).text = data.address
        }
        // The handler captures this data object and is replaced on every bind.
        findViewById<StyleTextView>(R.id.stv_sign).setOnClickListener {
            collapseNotice()
            TrackerHelper.trackerClickEvent(traceEntity)
            val bundle = Bundle()
            bundle.putInt("partJobApplyId", data.applyId ?: 0)
            RouterJump.jumpPage(context, "PUSH_USER_PART_JOB_APPLY_DETAIL_PAGE", bundle)
        }

        // Slide in from above the top edge
        visibility = View.VISIBLE
        // Jumps to 184 dp above its position, then animates to 41 dp below it at the default
        // duration.
        translationY = (-ScreenUtils.dp2px(context, 184)).toFloat()
        animate().translationY(ScreenUtils.dp2px(context, 41).toFloat()).start()
        // Exposure is recorded on every call, even when the card was already showing.
        TrackerHelper.trackerExposureEvent(traceEntity)
    }
}
