/*
 * Binds one MapFilterEntity to a title row and colours it by its check flag. A tap hands the
 * stored position and entity to the holder's callback.
 */
package com.obdatix.customer.homepage.gaodeMap.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterEntity
import lib.common.base.adapter.holder.HolderCallback

/** A group of the area panel's left column ("距离", "区域", "地铁"); the chosen one is green on white. */
class MapFilterAreaTitleHolder(context: Context, parent: ViewGroup?) :
    ItemViewHolder<MapFilterEntity>(context, parent, R.layout.map_filter_title_item) {
    /**
     * Stored at bind time so the click handler knows which group was tapped.
     */
    private var entity: MapFilterEntity? = null
    /**
     * -1 until the first bind.
     */
    private var titlePosition = -1

    override fun onBindViewHolder(data: MapFilterEntity, position: Int) {
        entity = data
        titlePosition = position
        setText(R.id.tv_filter_title, data.name)
        setOnClick(R.id.tv_filter_title)
        val title = getView(R.id.tv_filter_title) as TextView
        // The check flag alone chooses both the text colour and the background.
        title.setTextColor(Color.parseColor(if (data.check) "#FF00C583" else "#FF606978"))
        title.setBackgroundColor(if (data.check) Color.WHITE else Color.TRANSPARENT)
    }

    override fun onViewClick(viewId: Int) {
        // A tap before any bind does nothing; a callback that is not a FilterTitleCallback is
        // ignored too.
        val item = entity ?: return
        (holderCallback as? FilterTitleCallback)?.onTitleClick(titlePosition, item)
    }

    interface FilterTitleCallback : HolderCallback {
        fun onTitleClick(position: Int, item: MapFilterEntity)
    }
}
