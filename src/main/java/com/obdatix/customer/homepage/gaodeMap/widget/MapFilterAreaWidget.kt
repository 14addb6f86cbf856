/*
 * Keeps one choice across all groups by clearing every check flag before setting one, and works
 * out what to show from those flags. buildFilter opens the group that holds a checked choice, and
 * showGroup opens the line that holds a checked station. A group counts as the metro only by its
 * shape: at least one child has children of its own. The check flags of groups and lines mark the
 * shown group and line for the left and middle columns. A tap in the grid checks the choice and
 * tells the listener at once.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterEntity
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAreaItemHolder
import com.obdatix.customer.homepage.gaodeMap.holder.MapFilterAreaTitleHolder
import com.obdatix.customer.homepage.gaodeMap.holder.MapSubFilterAreaItemHolder

/**
 * The "区域/距离" panel: the groups on the left ("距离", "区域", "地铁"), the chosen group's choices in a
 * grid of three on the right, and for the metro its lines in a middle column, the chosen line's
 * stations in the grid. One choice is checked in the whole panel; tapping one chooses it at once.
 */
class MapFilterAreaWidget(context: Context) : LinearLayout(context) {
    interface DistanceOrAreaSelectListener {
        fun distanceOrAreaSelect(item: MapFilterItem?)
    }

    /**
     * Each value is built once, on first read, by the object passed to lazy. The adapters, the
     * grid layout manager, the decoration and whiteBg are first read in init, the other
     * backgrounds when a group is first shown, and the trace data on a tap or an exposure.
     */
    private val titleAdapter by lazy(TitleAdapterLambda(context))
    private val subFilterAdapter by lazy(SubFilterAdapterLambda(context))
    private val filterAdapter by lazy(FilterAdapterLambda(context))
    private val gridLayoutManager by lazy(GridLayoutManagerLambda(context))
    private val itemDecoration by lazy(ItemDecorationLambda(context))
    private val grayBg by lazy(GrayBgLambda)
    private val whiteBg by lazy(WhiteBgLambda)
    private val grayRightBg by lazy(GrayRightBgLambda(context))
    private val grayRightBottomBg by lazy(GrayRightBottomBgLambda(context))
    private val level1TraceData by lazy(Level1TraceDataLambda)
    private val level2TraceData by lazy(Level2TraceDataLambda)

    private val rvTitle: RecyclerView
    private val rvSub: RecyclerView
    private val rvItems: RecyclerView
    private val groups = mutableListOf<MapFilterEntity>()
    /**
     * groupIndex and lineIndex are the shown group and metro line. lineIndex also drives the
     * middle column's highlight through isSelected.
     */
    private var groupIndex = 0
    private var lineIndex = 0
    private var listener: DistanceOrAreaSelectListener? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.map_filter_area_widget, this)
        rvTitle = findViewById(R.id.rvMapFilterTitle)
        rvSub = findViewById(R.id.rvMapFilterSub)
        rvItems = findViewById(R.id.rvMapFilterItems)
        rvTitle.layoutManager = LinearLayoutManager(context)
        rvTitle.adapter = titleAdapter
        rvSub.layoutManager = LinearLayoutManager(context)
        rvSub.adapter = subFilterAdapter
        rvItems.layoutManager = gridLayoutManager
        rvItems.addItemDecoration(itemDecoration)
        rvItems.adapter = filterAdapter
        rvItems.background = whiteBg
        titleAdapter.registerHolderCallBack(object : MapFilterAreaTitleHolder.FilterTitleCallback {
            override fun onTitleClick(position: Int, item: MapFilterEntity) {
                TraceReporter.traceClickEvent(level1TraceData)
                showGroup(position)
            }
        })
        subFilterAdapter.registerHolderCallBack(object : MapSubFilterAreaItemHolder.FilterItemCallback {
            override fun onSubFilterClick(position: Int, childrenItem: MutableList<MapFilterItem>?, filterItem: MapFilterItem?) {
                TraceReporter.traceClickEvent(level2TraceData)
                showLine(position)
            }

            // The highlight reads lineIndex, so showLine must set it before setDatas rebinds the
            // rows.
            override fun isSelected(position: Int) = position == lineIndex
        })
        filterAdapter.registerHolderCallBack(object : MapFilterAreaItemHolder.FilterItemCallback {
            override fun onFilterItemClick(position: Int, item: MapFilterItem) {
                // The check is moved before the listener is told, so the listener already sees
                // this item checked and every other choice cleared.
                choose(item)
                listener?.distanceOrAreaSelect(item)
            }
        })
    }

    fun setDistanceOrAreaSelectListener(listener: DistanceOrAreaSelectListener) {
        this.listener = listener
    }

    /** shows the groups, at the one holding the checked choice */
    fun buildFilter(list: List<MapFilterEntity>) {
        groups.clear()
        groups.addAll(list)
        // Opens the first group with a checked choice. indexOfFirst gives -1 when none is checked,
        // and coerceAtLeast turns that into group 0. With an empty list, showGroup returns at once
        // and the columns keep what they showed.
        showGroup(groups.indexOfFirst { group -> choices(group).any { it.check == true } }.coerceAtLeast(0))
    }

    /** back to no choice: the first group's "不限", when it has one */
    fun reset() {
        groups.forEach { group -> choices(group).forEach { it.check = false } }
        // Only the first group's first child is checked again, and only when it is named "不限".
        // Otherwise no choice stays checked.
        groups.firstOrNull()?.children?.firstOrNull()?.takeIf { it.name == "不限" }?.check = true
        showGroup(0)
    }

    private fun choose(item: MapFilterItem) {
        // Clearing covers every group, so a choice left checked in another group cannot survive.
        groups.forEach { group -> choices(group).forEach { it.check = false } }
        item.check = true
        filterAdapter.notifyDataSetChanged()
    }

    /** the choices of a group: its items, or for the metro the stations of every line */
    private fun choices(group: MapFilterEntity): List<MapFilterItem> =
        group.children.flatMap { it.children ?: listOf(it) }

    private fun showGroup(position: Int) {
        val group = groups.getOrNull(position) ?: return
        groupIndex = position
        // Exactly one group flag is set: the shown one, which the title column reads.
        groups.forEachIndexed { index, it -> it.check = index == position }
        titleAdapter.setDatas(groups)
        TraceReporter.traceExposureEvent(level1TraceData)
        if (group.children.any { it.children != null }) {
            rvSub.visibility = View.VISIBLE
            rvTitle.background = grayBg
            rvSub.background = grayRightBottomBg
            showLine(group.children.indexOfFirst { line -> line.children?.any { it.check == true } == true }.coerceAtLeast(0))
        } else {
            rvSub.visibility = View.GONE
            rvTitle.background = grayRightBg
            // Other groups show their own children in the grid, and the middle column is hidden.
            filterAdapter.setDatas(group.children)
        }
    }

    private fun showLine(position: Int) {
        // Reads the lines of the shown group, so showGroup must set groupIndex first. A position
        // past the last line, or a line without children, leaves the grid empty.
        val lines = groups.getOrNull(groupIndex)?.children ?: return
        lineIndex = position
        lines.forEachIndexed { index, line -> line.check = index == position }
        subFilterAdapter.setDatas(lines)
        filterAdapter.setDatas(lines.getOrNull(position)?.children ?: emptyList())
    }
}
