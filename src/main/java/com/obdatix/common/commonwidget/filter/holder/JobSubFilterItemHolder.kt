/*
 * Renders one first-level title in a two-level job filter. A click highlights the title and passes
 * its position and the item's children to the adapter's FilterItemCallback, which decides what
 * sub-list to show. Selection is asked for by position rather than by item.
 */
package com.obdatix.common.commonwidget.filter.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

import com.obdatix.common.R
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.entity.JobFilterItem
import com.obdatix.common.view.StyleTextView

import lib.common.base.adapter.holder.HolderCallback

class JobSubFilterItemHolder(context: Context, parent: ViewGroup?) : ItemViewHolder<JobFilterItem>(context, parent, R.layout.common_sub_job_filter) {

    val checkedTxtColor by lazy {
        Color.parseColor("#FF00C583")
    }

    val txtColor by lazy {
        Color.parseColor("#ff111E38")
    }

    var titlePosition = -1

    var jobFilter: JobFilterItem? = null

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        // The highlight is applied before the null check and is never cleared here; other titles
        // lose it only when rebound.
        itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(checkedTxtColor)
        val model = jobFilter ?: return
        val callback = holderCallback
        if (callback is FilterItemCallback) {
            // Children may be null and are forwarded unchanged.
            callback.onSubFilterClick(titlePosition, model.children)
        }
    }

    override fun onBindViewHolder(model: JobFilterItem, position: Int) {
        titlePosition = position
        jobFilter = model
        setText(R.id.stv_title, model.name)
        setOnClick(R.id.stv_title)
        val callback = holderCallback
        // Without a FilterItemCallback the text color is left as the previous bind set it.
        if(callback is FilterItemCallback){
            // Selection is asked for by position, so moving a title to another index changes
            // whether it shows as selected.
            if (callback.isSelected(position)) {
                itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(checkedTxtColor)
            } else {
                itemView.findViewById<StyleTextView>(R.id.stv_title).setTextColor(txtColor)
            }
        }
    }

    interface FilterItemCallback : HolderCallback {
        fun onSubFilterClick(firstPosition: Int, items: List<JobFilterItem>?)
        fun isSelected(position: Int): Boolean
    }
}
