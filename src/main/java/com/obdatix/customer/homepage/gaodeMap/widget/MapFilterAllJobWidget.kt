/*
 * Adapts the shared check panel to job sub-labels: a tap on a row reaches toggle through the
 * holder callback, and the check flag on each item is the only place the checked state is kept.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAllJobHolder

/** The "全部岗位" panel: the sub-labels of the chosen tab, "全部" first. */
class MapFilterAllJobWidget(context: Context) :
    MapFilterCheckWidget<SubSearchConfigVO>(context, MapFilterAllJobHolder::class.java) {
    interface FilterButtonClickListener : Listener<SubSearchConfigVO>

    init {
        adapter.registerHolderCallBack(object : MapFilterAllJobHolder.FilterItemCallback {
            override fun onFilterItemClick(position: Int, filterItem: SubSearchConfigVO) {
                toggle(position)
            }
        })
    }

    /**
     * Matching is by the exact label text, so a label spelled any other way is treated as an
     * ordinary choice.
     */
    override fun isAll(item: SubSearchConfigVO) = item.labelName == "全部"

    override fun isChecked(item: SubSearchConfigVO) = item.check

    override fun setChecked(item: SubSearchConfigVO, checked: Boolean) {
        item.check = checked
    }
}
