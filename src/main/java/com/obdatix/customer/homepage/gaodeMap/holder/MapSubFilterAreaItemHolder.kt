/*
 * Binds one area filter entry as a title line whose colour follows its check flag. Each bind
 * stores the entry and its position for later clicks. A click recolours the title as checked. It
 * then passes the position, the entry's children and the entry to the holder callback, but only
 * when an entry is bound and the callback is a FilterItemCallback.
 */
package com.obdatix.customer.homepage.gaodeMap.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import lib.common.base.adapter.holder.HolderCallback as IViewHolderCallback

class MapSubFilterAreaItemHolder(context: Context, group: ViewGroup?) : ItemViewHolder<MapFilterItem>(context, group, R.layout.map_sub_job_filter) {

    var jobFilter: MapFilterItem? = null

    /**
     * Stays -1 until the first bind, and is then the position that a click sends.
     */
    var titlePosition = -1

    val checkedTxtColor: Int by lazy { Color.parseColor("#FF00C583") }
    val txtColor: Int by lazy { Color.parseColor("#ff111E38") }

    interface FilterItemCallback : IViewHolderCallback {
        fun onSubFilterClick(position: Int, childrenItem: MutableList<MapFilterItem>?, filterItem: MapFilterItem?)
        fun isSelected(position: Int): Boolean
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        // This recolouring runs before the null and callback checks, so the title turns
        // checked-coloured even when nothing is forwarded; the next bind sets the colour again
        // from data.check.
        itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(checkedTxtColor)
        if (jobFilter == null) return
        if (holderCallback is FilterItemCallback) {
            (holderCallback as FilterItemCallback).onSubFilterClick(titlePosition, jobFilter!!.children, jobFilter)
        }
    }

    override fun onBindViewHolder(data: MapFilterItem, postion: Int) {
        titlePosition = postion
        jobFilter = data
        setText(R.id.stv_title, data.name)
        setOnClick(R.id.stv_title)
        // A null check flag counts as unchecked, and both branches set the colour so a reused
        // holder drops a colour left by an earlier bind.
        if (data.check == true) {
            itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(checkedTxtColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(txtColor)
        }
    }
}
