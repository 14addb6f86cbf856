/*
 * Builds its four buttons in code as TextViews in one horizontal row. Back takes all spare width,
 * which pushes share, favourite and more to the right edge. Back closes the hosting Activity's
 * page through onBackPressed. The other three only run callbacks the page installs, and each
 * setter replaces the previous one. The bar starts in the light text colour until setDarkStyle is
 * called.
 */
package com.obdatix.customer.jobs.job.component

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil

/**
 * The job detail's title bar: back, and on the right share, favourite (收藏 / 已收藏) and
 * more. Dark style draws it on a light page.
 */
class WorkDetailTitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val backView = button("返回")
    private val shareView = button("分享")
    private val collectView = button("收藏")
    private val moreView = button("更多")
    private var traceUtil: WorkDetailTraceDataUtil? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets back fill the space the other three leave.
        addView(backView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(shareView)
        addView(collectView)
        addView(moreView)
        // When the context is not an Activity, back does nothing.
        backView.setOnClickListener { (context as? Activity)?.onBackPressed() }
        setDarkStyle(false)
    }

    private fun button(text: String) = TextView(context).apply {
        this.text = text
        // setPadding takes pixels, so the padding does not scale with screen density.
        setPadding(24, 24, 24, 24)
    }

    fun setOnShareClickListener(listener: () -> Unit) {
        shareView.setOnClickListener { listener() }
    }

    fun setOnCollectClickListener(listener: () -> Unit) {
        collectView.setOnClickListener { listener() }
    }

    fun setOnMoreClickListener(listener: () -> Unit) {
        moreView.setOnClickListener { listener() }
    }

    fun setHasFavorite(hasFavorite: Boolean) {
        collectView.text = if (hasFavorite) "已收藏" else "收藏"
        // Also sets the selected state, so state-dependent drawables or colours can follow the
        // favourite state.
        collectView.isSelected = hasFavorite
    }

    fun setTraceUtils(traceUtil: WorkDetailTraceDataUtil?) {
        this.traceUtil = traceUtil
    }

    fun setDarkStyle(dark: Boolean) {
        // Dark uses #111E38 text; otherwise the text is white. All four buttons always share one
        // colour.
        val color = Color.parseColor(if (dark) "#111E38" else "#FFFFFF")
        listOf(backView, shareView, collectView, moreView).forEach { it.setTextColor(color) }
    }
}
