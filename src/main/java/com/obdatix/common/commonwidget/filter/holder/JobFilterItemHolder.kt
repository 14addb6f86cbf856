/*
 * Renders one selectable filter chip for a JobFilterItem and reports an exposure trace each time
 * it is bound. Binding stores the item and its adapter position so that a later click can hand
 * both back to the adapter's FilterItemCallback. The callback alone holds selection state: the
 * holder asks isSelected at bind time to choose green or grey styling, and on click it requests
 * the opposite of the current answer.
 */
package com.obdatix.common.commonwidget.filter.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

import com.obdatix.common.R
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.JobFilterItem
import com.obdatix.common.view.StyleTextView

import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.util.GsonUtil

class JobFilterItemHolder(context: Context, parent: ViewGroup?) : ItemViewHolder<JobFilterItem>(context, parent, R.layout.common_job_filter_item) {

    /**
     * Parsed once per holder on first use and used only for the selected state.
     */
    val checkedTxtColor by lazy {
        Color.parseColor("#FF00C583")
    }

    val checkedBgColor by lazy {
        Color.parseColor("#FFE5FCF4")
    }

    val bgColor by lazy{
        Color.parseColor("#f6f7fb")
    }

    val txtColor by lazy {
        Color.parseColor("#FF606978")
    }

    /**
     * One TraceData per holder, reused across binds; its remark is overwritten on each bind.
     */
    private val level2TraceData by lazy {
        TraceData().apply {
            positionFir = 8250L
            positionSec = 1758L
            positionThi = 565L
        }
    }

    /**
     * Stays -1 until the first bind.
     */
    var filterPosition = -1;

    var jobFilterItem: JobFilterItem? = null

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        // A click that arrives before any bind is ignored.
        val model = jobFilterItem ?: return
        val callback = holderCallback
        if (callback is FilterItemCallback) {
            // Requests a toggle: if isSelected is currently true, selected=false is sent.
            callback.onFilterItemClick(!callback.isSelected(model), filterPosition, model)
        }
    }

    override fun onBindViewHolder(model: JobFilterItem, position: Int) {
        filterPosition = position
        jobFilterItem = model
        setText(R.id.filter_item, model.name)
        setOnClick(R.id.filter_item)
        val callback = holderCallback
        if (callback is FilterItemCallback) {
            // Each branch sets both colors, so a recycled holder never keeps the previous item's
            // styling.
            if (callback.isSelected(model)) {
                itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(checkedTxtColor)
                itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(checkedBgColor)
            } else {
                itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(txtColor)
                itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(bgColor)
            }
        }else{
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(bgColor)
        }

        // Runs on every bind, so an item rebound after a selection change is reported again.
        reportExposure(model)
    }

    private fun reportExposure(model: JobFilterItem) {
        // The remark carries the whole item serialized by GsonUtil.
        this.level2TraceData.apply {
            remark = GsonUtil.GsonString(model)
        }
        TraceReporter.traceExposureEvent(level2TraceData)
    }

    interface FilterItemCallback : HolderCallback {
        fun onFilterItemClick(selected: Boolean, position: Int, jobFilterItem: JobFilterItem)
        fun isSelected(model: JobFilterItem): Boolean
    }
}
