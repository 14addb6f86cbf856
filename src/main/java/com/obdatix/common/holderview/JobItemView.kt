package com.obdatix.common.holderview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.entity.WorkEntity

/**
 * A job card: title and salary, where it is (distance and address, or its company for an online
 * job) and its labels. Its rank badge (tvRank) and background picture (imgBg) are for ranked lists
 * and stay hidden here.
 */
class JobItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val title: TextView
    private val salary: TextView
    private val place: TextView
    private val labels: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.common_job_item_view, this)
        title = findViewById(R.id.tvJobCardTitle)
        salary = findViewById(R.id.tvJobCardSalary)
        place = findViewById(R.id.tvJobCardPlace)
        labels = findViewById(R.id.tvJobCardLabels)
    }

    fun setData(work: WorkEntity) {
        title.text = work.title
        salary.text = if (work.isEducationType) "" else work.salary
        place.text = if (work.jobLineType == 1) work.companyName
            else listOf(work.distance, work.addressDetail).filter { !TextUtils.isEmpty(it) }.joinToString(" · ")
        labels.text = work.labels?.joinToString("  ") ?: ""
    }
}
