package com.obdatix.customer.homepage.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.customer.homepage.R

/**
 * The filter bar over a tab's job list: its sort options (the chosen one bold and green), "筛选"
 * (green while a filter is set) and "重置" (shown while the list is not as by default). Taps go to
 * onSortClick (with the option's position), onFilterClick and onResetClick.
 */
class JobTabFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onFilterClick: (() -> Unit)? = null
    var onSortClick: ((Int) -> Unit)? = null
    var onResetClick: ((Int) -> Unit)? = null
    var positionFir = 0L
    var listIndex = 0
    private val sorts: LinearLayout
    private val filter: TextView
    private val reset: TextView
    private var sortPosition = 0

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.home_job_tab_filter_view, this)
        sorts = findViewById(R.id.llSorts)
        filter = findViewById(R.id.tvFilter)
        reset = findViewById(R.id.tvFilterReset)
        filter.setOnClickListener { onFilterClick?.invoke() }
        reset.setOnClickListener { onResetClick?.invoke(RESET_ALL) }
    }

    fun initByConfig(config: List<String>?) {
        sorts.removeAllViews()
        config.orEmpty().forEachIndexed { index, name ->
            val sort = TextView(context)
            sort.text = name
            sort.setPadding(0, 0, 36, 0)
            sort.setOnClickListener {
                setSortStatus(index)
                onSortClick?.invoke(index)
            }
            sorts.addView(sort)
        }
        setSortStatus(sortPosition)
    }

    fun setSortStatus(position: Int) {
        sortPosition = position
        for (i in 0 until sorts.childCount) {
            val sort = sorts.getChildAt(i) as TextView
            sort.setTextColor(if (i == position) GREEN else GREY)
            sort.typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    fun setFilterState(filtered: Boolean) {
        filter.setTextColor(if (filtered) GREEN else GREY)
    }

    /** isDefault: the list is sorted and filtered as by default, so there is nothing to reset */
    fun setClickStyle(isDefault: Boolean) {
        reset.visibility = if (isDefault) View.GONE else View.VISIBLE
    }

    /** Reports that the bar was shown. */
    fun expose() {
        TraceReporter.traceExposureEvent(TraceData(positionFir, SECTION, 1L).apply {
            appendDistinctFields("listIndex", listIndex)
        })
    }

    companion object {
        /** the reset of every filter and the sort */
        const val RESET_ALL = 0
        /** the bar's section in the tracking ids */
        private const val SECTION = 1040L
        private val GREEN = Color.parseColor("#00C583")
        private val GREY = Color.parseColor("#606978")
    }
}
