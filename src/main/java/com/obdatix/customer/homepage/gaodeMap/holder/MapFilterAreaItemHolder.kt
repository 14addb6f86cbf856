/*
 * Shows one business-area filter entry as a styled text view, using highlight colors when the
 * entry is checked, and passes taps to the host callback. Binding stores the item and its adapter
 * position in mutable fields that the click handler reads later. Each bind reports an exposure
 * trace, and each forwarded click reports a click trace. Both reports share one lazily built trace
 * record, and its remark is overwritten with the item's JSON before every report.
 */
package com.obdatix.customer.homepage.gaodeMap.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem

/**
 * 商圈
 */
class MapFilterAreaItemHolder(context: Context, parent: ViewGroup?) :
    ItemViewHolder<MapFilterItem>(context, parent, R.layout.map_filter_item) {
    var mapFilterItem: MapFilterItem? = null
    var filterPosition = -1

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        val item = mapFilterItem
        // A click is forwarded only when an item is bound and the callback implements
        // FilterItemCallback. Otherwise nothing happens, not even the click trace.
        if (item != null && holderCallback is FilterItemCallback) {
            onLevel2Tracker(mapFilterItem, 2)
            val holderCallback = holderCallback as FilterItemCallback
            holderCallback.onFilterItemClick(filterPosition, item)
        }
    }

    /**
     * Built once per holder. Its three position fields never change; only remark is rewritten for
     * each report.
     */
    private val level2TraceData: TraceData by lazy {
        val level2TraceData = TraceData()
        level2TraceData.positionFir = 8120L
        level2TraceData.positionSec = 1816L
        level2TraceData.positionThi = 622L
        level2TraceData
    }

    //对某个fileIelm进行点击和曝光埋点   点击和曝光   涉及到共享状态的
    // type 为 1 时上报曝光，否则上报点击
    private fun onLevel2Tracker(filterItem: MapFilterItem?, type: Int) {
        // A null item reports nothing.
        filterItem ?: return
        level2TraceData.remark = GsonUtil.GsonString(filterItem)
        if (type == 1) {
            TraceReporter.traceExposureEvent(level2TraceData)
        } else {
            TraceReporter.traceClickEvent(level2TraceData)
        }
    }

    override fun onBindViewHolder(filterItem: MapFilterItem, position: Int) {
        filterPosition = position
        mapFilterItem = filterItem
        setText(R.id.filter_item, filterItem.name)
        setOnClick(R.id.filter_item)
        // check is nullable, so null is treated as unchecked.
        if (filterItem.check == true) {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(checkedBgColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(bgColor)
        }
        // Runs on every bind, so a recycled holder reports exposure again for each item it shows.
        onLevel2Tracker(filterItem, 1)
    }

    val checkedTxtColor by lazy {
        Color.parseColor("#FF00C583")
    }
    val checkedBgColor by lazy {
        Color.parseColor("#FFE5FCF4")
    }

    val bgColor by lazy {
        Color.parseColor("#f6f7fb")
    }
    val txtColor by lazy {
        Color.parseColor("#FF606978")
    }


    /**
     * The host implements this to receive the position and item that were bound when the view was
     * clicked.
     */
    interface FilterItemCallback : HolderCallback {
        fun onFilterItemClick(position: Int, item: MapFilterItem)
    }
}
