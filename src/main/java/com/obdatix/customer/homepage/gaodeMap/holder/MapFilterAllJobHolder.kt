/*
 * Shows one filter tag in a map filter list. Binding stores the item and its position, shows its
 * label, colours the chip by its check flag, and reports an exposure trace. A click on the label
 * reports a click trace and passes position and item to the holder callback, but only when that
 * callback is a FilterItemCallback. Both traces send the item as JSON in the remark.
 */
package com.obdatix.customer.homepage.gaodeMap.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterTagEntity
import lib.common.base.adapter.holder.HolderCallback as IHolderCallback
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.util.GsonUtil

class MapFilterAllJobHolder(context: Context, parent: ViewGroup?) : ItemViewHolder<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO>(context, parent, R.layout.map_filter_item) {

    var filterItem: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO? = null
    /**
     * Stays -1 until the first bind; a click sends whatever position was bound last.
     */
    var filterPosition = -1

    val checkedTxtColor by lazy { Color.parseColor("#FF00C583") }
    val checkedBgColor by lazy { Color.parseColor("#FFE5FCF4") }

    val bgColor by lazy { Color.parseColor("#f6f7fb") }
    val txtColor by lazy { Color.parseColor("#FF606978") }


    /**
     * One TraceData per holder serves both exposure and click reports; only the remark changes,
     * and each report overwrites it.
     */
    private val level2TraceData: TraceData by lazy {
        TraceData().apply {
            positionFir = 8120L
            positionSec = 1814L
            positionThi = 620L
        }
    }

    override fun onBindViewHolder(data: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO, position: Int) {
        filterPosition = position
        filterItem = data
        setText(R.id.filter_item, data.labelName)
        setOnClick(R.id.filter_item)
        // Both branches set text and fill colour, so a recycled view never keeps its previous
        // item's colours.
        if (filterItem?.check == true) {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(checkedBgColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.filter_item).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.filter_item).setSolidColor(bgColor)
        }
        // Exposure fires on every bind, so an item bound again, for example after scrolling back,
        // is reported again.
        onLevel2Tracker(data, 1)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        // Before the first bind filterItem is null and a click does nothing beyond super.
        filterItem?.let {
            if ((holderCallback is FilterItemCallback)) {
                onLevel2Tracker(filterItem, 2)
                (holderCallback as FilterItemCallback).onFilterItemClick(filterPosition, it)
            }
        }
    }

    private fun onLevel2Tracker(vo: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO?, type: Int) { // type 1 reports an exposure, any other value a click
        if (vo == null) {
            return
        }
        level2TraceData.remark = GsonUtil.GsonString(
            vo
        )
        if (type == 1) {
            TraceReporter.traceExposureEvent(level2TraceData)
        } else {
            TraceReporter.traceClickEvent(level2TraceData)
        }
    }

    interface FilterItemCallback : IHolderCallback {
        fun onFilterItemClick(position: Int, filterItem: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO)
    }
}
