package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.customer.homepage.R

/**
 * A filter panel of the map: its choices in a grid of three, with 重置 and 确定 under it. Several
 * choices can be checked; the first, when it stands for all ("全部", "不限"), is checked alone:
 * choosing it clears the others, choosing another clears it, and it comes back when none is left.
 * The choices are the panel's copies until 确定 hands them over.
 */
abstract class MapFilterCheckWidget<T>(context: Context, holderClass: Class<out ItemViewHolder<T>>) : LinearLayout(context) {
    /** what the page hears: a tap (with the count of checked choices other than the one for all), 重置, 确定 */
    interface Listener<T> {
        fun confirm(items: MutableList<T>?)
        fun itemClick(count: Int, items: MutableList<T>?)
        fun reset(items: MutableList<T>?)
    }

    private var listener: Listener<T>? = null
    protected val items = mutableListOf<T>()
    protected val adapter = CommonSimpleAdapter(holderClass, context)

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.map_filter_check_widget, this)
        val list = findViewById<RecyclerView>(R.id.rvMapFilter)
        list.layoutManager = GridLayoutManagerLambda(context)()
        list.addItemDecoration(ItemDecorationLambda(context)())
        list.adapter = adapter
        findViewById<TextView>(R.id.tvMapFilterReset).setOnClickListener {
            reset()
            listener?.reset(items)
        }
        findViewById<TextView>(R.id.tvMapFilterConfirm).setOnClickListener { listener?.confirm(items) }
    }

    fun setFilterButtonClickListener(listener: Listener<T>) {
        this.listener = listener
    }

    protected abstract fun isAll(item: T): Boolean
    protected abstract fun isChecked(item: T): Boolean
    protected abstract fun setChecked(item: T, checked: Boolean)

    fun buildFilter(list: List<T?>) {
        items.clear()
        items.addAll(list.filterNotNull())
        adapter.setDatas(items)
    }

    /** back to all: only the choice for all stays checked */
    fun reset() {
        items.forEach { setChecked(it, isAll(it)) }
        adapter.setDatas(items)
    }

    protected fun toggle(position: Int) {
        val item = items.getOrNull(position) ?: return
        if (isAll(item)) {
            reset()
        } else {
            setChecked(item, !isChecked(item))
            val first = items.first()
            if (isAll(first)) {
                setChecked(first, items.none { !isAll(it) && isChecked(it) })
            }
            adapter.setDatas(items)
        }
        listener?.itemClick(items.count { !isAll(it) && isChecked(it) }, items)
    }
}
