/*
 * Binds a job filter group title and sends its look and clicks through the holder callback.
 * Binding sets the title text and registers a click on it. When the callback is a
 * TitleItemCallback, the panel supplies that position's background and layout params. A title
 * click then reports the adapter position back to the panel.
 */
package com.obdatix.common.commonwidget.filter.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.obdatix.common.R
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.entity.JobFilterEntity
import lib.common.base.adapter.holder.HolderCallback

/** A group title of the job filter panel; its ground and height come from the panel. */
class JobFilterTitleHolder(context: Context, parent: ViewGroup?) :
    ItemViewHolder<JobFilterEntity>(context, parent, R.layout.common_job_filter_title) {

    override fun onBindViewHolder(data: JobFilterEntity, position: Int) {
        setText(R.id.tv_filter_title, data.title)
        setOnClick(R.id.tv_filter_title)
        // Without a TitleItemCallback, the title keeps its layout's own look and size.
        val callback = holderCallback as? TitleItemCallback ?: return
        itemView.background = callback.getItemBg(position)
        // The current params are passed in as the default that getLayoutParams receives.
        itemView.layoutParams = callback.getLayoutParams(position, itemView.layoutParams)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        (holderCallback as? TitleItemCallback)?.onFilterClick(adapterPosition)
    }

    interface TitleItemCallback : HolderCallback {
        fun getItemBg(pos: Int): Drawable?
        fun getLayoutParams(pos: Int, defParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams
        fun onFilterClick(pos: Int)
    }
}
