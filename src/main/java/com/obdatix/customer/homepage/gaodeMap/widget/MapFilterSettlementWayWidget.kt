/*
 * Adapts the shared check panel to settlement ways: a tap on a row is passed by the holder
 * callback to toggle, and each item's own check flag holds whether it is chosen.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterNotTagEntity.ClearingForm
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterSettlementWayHolder

/** The "结算方式" panel: the settlement ways, "不限" first. */
class MapFilterSettlementWayWidget(context: Context) :
    MapFilterCheckWidget<ClearingForm>(context, MapFilterSettlementWayHolder::class.java) {
    interface FilterButtonClickListener : Listener<ClearingForm>

    init {
        adapter.registerHolderCallBack(object : MapFilterSettlementWayHolder.FilterItemCallback {
            override fun onFilterItemClick(position: Int, filterItem: ClearingForm) {
                toggle(position)
            }
        })
    }

    /**
     * Only a value of exactly "不限" acts as the choice for all; any other value is an ordinary
     * choice.
     */
    override fun isAll(item: ClearingForm) = item.value == "不限"

    override fun isChecked(item: ClearingForm) = item.check

    override fun setChecked(item: ClearingForm, checked: Boolean) {
        item.check = checked
    }
}
