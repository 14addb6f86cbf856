/*
 * Binds one settlement-way filter option into a list item: it shows the option's value and sets
 * text and fill colours from its check flag. Each bind stores the item and its position and
 * reports an exposure trace event. A click on the text reports a click event and forwards the
 * stored position and item, but only when the holder callback is a FilterItemCallback. Both events
 * share one lazily built TraceData, whose remark is replaced with the item's JSON before each
 * report.
 */
package com.obdatix.customer.homepage.gaodeMap.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterNotTagEntity
import lib.common.base.adapter.holder.HolderCallback as IViewHolderCallback
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.util.GsonUtil

class MapFilterSettlementWayHolder(context: Context, group: ViewGroup?) : ItemViewHolder<MapFilterNotTagEntity.ClearingForm>(context, group, R.layout.map_filter_item) {

    var filterItem: MapFilterNotTagEntity.ClearingForm? = null

    /**
     * Stays -1 until the first bind, so a click sends the position from the most recent
     * onBindViewHolder.
     */
    var filterPosition = -1

    val checkedTxtColor: Int by lazy { Color.parseColor("#FF00C583") }
    val checkedBgColor: Int by lazy { Color.parseColor("#FFE5FCF4") }
    val bgColor: Int by lazy { Color.parseColor("#f6f7fb") }
    val txtColor: Int by lazy { Color.parseColor("#FF606978") }


    /**
     * Both exposure and click reports reuse this object, and only remark changes per call, so each
     * report carries the item serialized just before it.
     */
    private val level2TraceData by lazy {
        TraceData().apply {
            positionFir = 8120L
            positionSec = 1815L
            positionThi = 621L
        }
    }

    /**
     * 埋点:
     * 1.曝光
     * 2.点击
     */
    private fun onLevel2Tracker(form: MapFilterNotTagEntity.ClearingForm?, type: Int) {
        // A null form is dropped without reporting anything.
        if (form == null)
            return
        level2TraceData.remark = GsonUtil.GsonString(form)
        // Type 1 is an exposure; any other value, such as the 2 passed from onViewClick, is
        // reported as a click.
        if (type == 1) {
            TraceReporter.traceExposureEvent(level2TraceData)
        } else {
            TraceReporter.traceClickEvent(level2TraceData)
        }
    }
    interface FilterItemCallback : IViewHolderCallback {
        fun onFilterItemClick(position: Int, filterItem: MapFilterNotTagEntity.ClearingForm)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        // A click before any bind does nothing, and without a FilterItemCallback the click is
        // neither traced nor forwarded.
        if (filterItem == null) return
        if (holderCallback is FilterItemCallback) {
            onLevel2Tracker(filterItem,2)
            (holderCallback as FilterItemCallback).onFilterItemClick(filterPosition, filterItem!!)
        }
    }

    override fun onBindViewHolder(data: MapFilterNotTagEntity.ClearingForm, postion: Int) {
        filterPosition = postion
        filterItem = data
        setText(R.id.filter_item, data.value)
        setOnClick(R.id.filter_item)
        // Both branches set text and fill colour because holders are reused, so an unchecked item
        // must undo a checked look left by an earlier bind; a null check flag counts as unchecked.
        if (filterItem?.check == true) {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(checkedBgColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(bgColor)
        }
        // Runs on every bind, so rebinding the same item reports another exposure.
        onLevel2Tracker(data,1)
    }
}
