/*
 * Builds five stacked text rows in code and fills them in two steps: initView sets the title,
 * points, tips and distance, and buildDistanceRouterInfo adds the route later. Each optional row
 * is set to GONE when its value is null or empty, so the dialog closes up instead of leaving blank
 * gaps.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.customer.jobs.job.apply.JobApplyDetail

/**
 * The reminder in the apply dialogs: a title, the job's points to confirm, the offline notice and how
 * far the job is, and once found the route there.
 */
class JobApplyTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = text(15f, "#FF111E38")
    private val pointsView = text(13f, "#FF515A6B")
    private val tipsView = text(12f, "#FFFA5555")
    private val distanceView = text(12f, "#FF808999")
    private val routeView = text(12f, "#FF808999")

    init {
        orientation = VERTICAL
        // The order of addView fixes the order of the rows from top to bottom.
        listOf(titleView, pointsView, tipsView, distanceView, routeView).forEach { addView(it) }
        // The route stays hidden until buildDistanceRouterInfo is given a non-empty route.
        routeView.visibility = View.GONE
    }

    /**
     * Sizes are in sp, so they follow the user's font scale; each colour is parsed from an ARGB
     * hex string.
     */
    private fun text(sizeSp: Float, color: String) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(Color.parseColor(color))
    }

    fun initView(title: String, workDetail: JobApplyDetail?, tips: String?, distance: String?) {
        titleView.text = title
        val points = workDetail?.confirmInfo?.secondConfirmList
        // Puts each point on its own line with a "· " prefix, so ["带身份证", "提前10分钟"] gives two
        // lines.
        pointsView.text = points?.joinToString("\n") { "· $it" } ?: ""
        pointsView.visibility = if (points.isNullOrEmpty()) View.GONE else View.VISIBLE
        tipsView.text = tips ?: ""
        tipsView.visibility = if (tips.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Prefixes the distance, so "1.2km" shows as "距你1.2km".
        distanceView.text = if (distance.isNullOrEmpty()) "" else "距你$distance"
        distanceView.visibility = if (distance.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun buildDistanceRouterInfo(route: String) {
        routeView.text = route
        routeView.visibility = if (route.isEmpty()) View.GONE else View.VISIBLE
    }
}
