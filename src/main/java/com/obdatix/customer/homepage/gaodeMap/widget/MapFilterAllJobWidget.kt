package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAllJobHolder

/** The "全部岗位" panel: the sub-labels of the chosen tab, "全部" first. */
class MapFilterAllJobWidget(context: Context) :
    MapFilterCheckWidget<SubSearchConfigVO>(context, MapFilterAllJobHolder::class.java) {
    private var listener: FilterButtonClickListener? = null

    interface FilterButtonClickListener {
        fun confirm(subSearchConfigVO: MutableList<SubSearchConfigVO>?)
        fun itemClick(count: Int, dataList: MutableList<SubSearchConfigVO>?)
        fun reset(subSearchConfigVO: MutableList<SubSearchConfigVO>?)
    }

    init {
        adapter.registerHolderCallBack(object : MapFilterAllJobHolder.FilterItemCallback {
            override fun onFilterItemClick(position: Int, filterItem: SubSearchConfigVO) {
                toggle(position)
            }
        })
    }

    fun setFilterButtonClickListener(listener: FilterButtonClickListener) {
        this.listener = listener
    }

    override fun isAll(item: SubSearchConfigVO) = item.labelName == "全部"

    override fun isChecked(item: SubSearchConfigVO) = item.check

    override fun setChecked(item: SubSearchConfigVO, checked: Boolean) {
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
