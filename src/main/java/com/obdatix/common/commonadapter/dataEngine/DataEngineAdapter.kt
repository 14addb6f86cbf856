package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.base.ItemViewHolder

/**
 * A CommonSimpleAdapter of DataEngine holders in a list under an AppBarLayout: moving the bar brings
 * rows into sight without attaching them anew, so onAppbarScrollHolder passes the rows that came into
 * sight to their holders as shown (their exposure).
 */
open class DataEngineAdapter<T>(holderClass: Class<out ItemViewHolder<T>>, context: Context) :
    CommonSimpleAdapter<T>(holderClass, context) {
    private val inSight = LinkedHashMap<ItemViewHolder<*>, Boolean>()

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemViewHolder<*>) inSight[holder] = true
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        inSight.remove(holder)
    }

    fun onAppbarScrollHolder() {
        val rect = Rect()
        for ((holder, was) in ArrayList(inSight.entries).map { it.key to it.value }) {
            val now = holder.itemView.getGlobalVisibleRect(rect)
            inSight[holder] = now
            if (now && !was) holder.onViewAttachedToWindow()
        }
    }
}
