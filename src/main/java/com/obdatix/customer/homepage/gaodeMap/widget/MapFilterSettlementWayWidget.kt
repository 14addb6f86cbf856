package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterNotTagEntity.ClearingForm
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterSettlementWayHolder

/** The "结算方式" panel: the settlement ways, "不限" first. */
class MapFilterSettlementWayWidget(context: Context) :
    MapFilterCheckWidget<ClearingForm>(context, MapFilterSettlementWayHolder::class.java) {
    private var listener: FilterButtonClickListener? = null

    interface FilterButtonClickListener {
        fun confirm(clearingForms: MutableList<ClearingForm>?)
        fun itemClick(count: Int, clearingForms: MutableList<ClearingForm>?)
        fun reset(clearingForms: MutableList<ClearingForm>?)
    }

    init {
        adapter.registerHolderCallBack(object : MapFilterSettlementWayHolder.FilterItemCallback {
            override fun onFilterItemClick(position: Int, filterItem: ClearingForm) {
                toggle(position)
            }
        })
    }

    fun setFilterButtonClickListener(listener: FilterButtonClickListener) {
        this.listener = listener
    }

    override fun isAll(item: ClearingForm) = item.value == "不限"

    override fun isChecked(item: ClearingForm) = item.check

    override fun setChecked(item: ClearingForm, checked: Boolean) {
        item.check = checked
    }

    override fun onItemClick(count: Int) {
        listener?.itemClick(count, items)
    }

    override fun onReset() {
        listener?.reset(items)
    }

    override fun onConfirm() {
        listener?.confirm(items)
    }
}
