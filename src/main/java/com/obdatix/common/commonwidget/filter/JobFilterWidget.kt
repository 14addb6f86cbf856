/*
 * Shows a job filter panel with a title list of filter groups on the left, an optional sub-group
 * list in the middle and a grid of options on the right, and records what the user picks in each
 * group's selectedFilters. buildFilter stores the groups and selects the first one; clicks then
 * move through three holder callbacks, all keyed on curSelectedFilter. A group with children uses
 * the middle list and a 2-column grid; other groups hide it and use 3 columns. Confirm passes the
 * whole list to onFilterConfirm, and reset clears every group and goes back to the first one.
 */
package com.obdatix.common.commonwidget.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.obdatix.common.R
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonwidget.filter.holder.JobFilterItemHolder
import com.obdatix.common.commonwidget.filter.holder.JobFilterTitleHolder
import com.obdatix.common.commonwidget.filter.holder.JobSubFilterItemHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.decoration.GridItemDecoration
import com.obdatix.common.entity.JobFilterEntity
import com.obdatix.common.entity.JobFilterItem
import com.obdatix.common.util.display.DensityUtils
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.util.GsonUtil
import kotlinx.android.synthetic.main.common_job_filter_layout.view.*

class JobFilterWidget(
    context: Context
) : ConstraintLayout(
    context
) {

    // The groups shown in the left list; each holds its own options, selection and
    // lastSelectedPosition, and all three adapters read them through curSelectedFilter.
    var filters: ArrayList<JobFilterEntity>? = null
    var curSelectedFilter = 0 // 当前选中的分类
    // Receives the same list instance that holds the selections, not a copy built for the caller.
    var onFilterConfirm: ((filters: ArrayList<JobFilterEntity>?) -> Unit)? = null
    // Must be set before the first read of lastItemHeight, because that value is cached.
    var containerHeight = 0
    val titleAdapter by lazy {
        CommonSimpleAdapter<JobFilterEntity>(JobFilterTitleHolder::class.java, context)
    }
    val filterAdapter by lazy {
        CommonSimpleAdapter<JobFilterItem>(JobFilterItemHolder::class.java, context)
    }
    val subFilterAdapter by lazy {
        CommonSimpleAdapter<JobFilterItem>(JobSubFilterItemHolder::class.java, context)
    }
    // Starts at 3 columns with 8 dp spacing; resetFilterState keeps its spanCount equal to the
    // grid's.
    val itemDecoration by lazy {
        GridItemDecoration(
            3,
            DensityUtils.dp2px(
                context,
                8
            ),
            false
        )
    }
    val grayRightBg by lazy {
        ContextCompat.getDrawable(context, R.drawable.common_filter_right_gray_round_corner_bg)
    }
    val grayRightBottomBg by lazy {
        ContextCompat.getDrawable(context, R.drawable.common_filter_right_bottom_round_corner_bg)
    }
    val whiteBg by lazy {
        ColorDrawable(
            Color.parseColor("#ffffff")
        )
    }

    val grayBg by lazy {
        ColorDrawable(
            Color.parseColor("#FFF6F7FB")
        )
    }

    // Shared trace objects are reused for every report, so each report only changes remark.
    private val resetBtnTraceData by lazy {
        TraceData().apply {
            positionFir = 8250L
            positionSec = 1760L
            positionThi = -1L
        }
    }

    private val confirmBtnTraceData by lazy {
        TraceData().apply {
            positionFir = 8250L
            positionSec = 1759L
            positionThi = -1L
        }
    }

    // Its remark also holds the current group title, which onFilterItemClick copies into each
    // tapped option.
    private val level1TraceData by lazy {
        TraceData().apply {
            positionFir = 8250L
            positionSec = 1758L
            positionThi = -1L
        }
    }

    private val level2TraceData by lazy {
        TraceData().apply {
            positionFir = 8250L
            positionSec = 1758L
            positionThi = 565L
        }
    }

    // Three columns at first; resetFilterState switches it between 2 and 3.
    val gridLayoutManager by lazy {
        GridLayoutManager(context, 3)
    }

    // Height that lets the last title item fill the space left in the container, or 0 if too small
    val lastItemHeight by lazy {
        // Runs once, on first read, so later changes to containerHeight or filters do not change
        // the cached value; with no filters it assumes 4 titles.
        val itemHeight = DensityUtils.dp2px(context, 46)
        val rgbHeight = DensityUtils.dp2px(context, 185)
        val count = filters?.size ?: 4
        val lastItemHeight = containerHeight - (count * itemHeight + rgbHeight)
        // If the 46 and 185 values come out as 92 and 370 px and there are 5 titles, a container
        // of 2000 px gives 2000 - (460 + 370) = 1170, which is kept; a result at or below the 48
        // value gives 0.
        if (containerHeight <= 0 || lastItemHeight <= DensityUtils.dp2px(context, 48)) {
            0
        } else {
            lastItemHeight
        }
    }

    init {
        onResetButtonTracker(1)
        onConfirmButtonTracker(1)
        // Must come before the lines below, since rvLeft, rvRight, rvMid and the buttons come from
        // this layout.
        inflate(context, R.layout.common_job_filter_layout, this)
        rvLeft.adapter = titleAdapter
        rvRight.adapter = filterAdapter
        rvMid.adapter = subFilterAdapter
        rvRight.addItemDecoration(itemDecoration)
        titleAdapter.registerHolderCallBack(object : JobFilterTitleHolder.TitleItemCallback {
            // Picks a shape for each title by where it sits relative to the selected one. With 4
            // titles and the third selected: title 0 gets the right-top drawable, title 1 (just
            // above) gets grayRightBottomBg, title 2 white, and title 3 (just below and last)
            // grayRightBg.
            override fun getItemBg(pos: Int): Drawable? {
                val size = filters?.size ?: 0
                return if (curSelectedFilter == pos) {
                    whiteBg
                } else if (curSelectedFilter - 1 == pos) {
                    if (pos == 0) {
                        grayRightBg
                    } else {
                        grayRightBottomBg
                    }
                } else if (curSelectedFilter + 1 == pos) {
                    if (pos == size - 1) {
                        grayRightBg
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.common_filter_right_top_round_corner_bg)
                    }
                } else {
                    if (pos==0){
                        ContextCompat.getDrawable(context, R.drawable.common_filter_right_top_round_corner_bg)
                    }else if (pos == size-1){
                        grayRightBottomBg
                    }else {
                        grayBg
                    }
                }
            }

            override fun getLayoutParams(
                pos: Int,
                defParams: ViewGroup.LayoutParams
            ): ViewGroup.LayoutParams {
                val size: Int = filters?.size ?: 0
                // Only the last title is stretched, to lastItemHeight, or to MATCH_PARENT when
                // there is no usable value; defParams is changed in place and returned.
                if (pos == size - 1) {
                    if (containerHeight > 0 && lastItemHeight > 0) {
                        defParams.height = lastItemHeight
                    } else {
                        defParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                return defParams
            }

            override fun onFilterClick(pos: Int) {
                curSelectedFilter = pos
                filters?.get(pos)?.let {
                    onLevel1ClickTracker(it.title)
                    // Stamps the group title onto every grandchild option so each third-level
                    // option carries its group name.
                    it.filters?.forEach { filter ->
                        filter.children?.forEach { child ->
                            child.level1Name = it.title.toString()
                        }
                    }
                    // With children, the middle list goes back to its first sub-group and the grid
                    // shows that sub-group's options.
                    if (it.hasChildren) {
                        it.lastSelectedPosition = 0
                        subFilterAdapter.setDatas(it.filters ?: arrayListOf())
                        filterAdapter.setDatas(it.filters?.get(0)?.children ?: arrayListOf())
                    } else {
                        filterAdapter.setDatas(it.filters ?: arrayListOf())
                    }
                    resetFilterState(it.hasChildren)
                }
                // Refreshes every title, since the selected title and both its neighbours change
                // background.
                titleAdapter.notifyDataSetChanged()
            }
        })
        subFilterAdapter.registerHolderCallBack(object : JobSubFilterItemHolder.FilterItemCallback {
            // Only one sub-group is highlighted: the group's lastSelectedPosition.
            override fun isSelected(pos: Int): Boolean {
                val entity = filters?.get(curSelectedFilter)
                return entity?.lastSelectedPosition == pos
            }

            override fun onSubFilterClick(pos: Int, children: List<JobFilterItem>?) {
                val entity = filters?.get(curSelectedFilter)
                // Redraws the previously highlighted row before lastSelectedPosition moves, so its
                // highlight clears.
                entity?.lastSelectedPosition?.let {
                    subFilterAdapter.notifyItemChanged(it)
                }
                filters?.get(curSelectedFilter)?.lastSelectedPosition = pos
                if (children == null) {
                    filterAdapter.setDatas(arrayListOf())
                } else {
                    filterAdapter.setDatas(children as MutableList<JobFilterItem>)
                }
            }
        })
        filterAdapter.registerHolderCallBack(object : JobFilterItemHolder.FilterItemCallback {
            // Selection is by membership in the current group's selectedFilters, which uses the
            // items' equals.
            override fun isSelected(jobFilter: JobFilterItem): Boolean {
                val entity = filters?.get(curSelectedFilter)
                return entity?.selectedFilters?.contains(jobFilter) ?: false
            }

            override fun onFilterItemClick(
                select: Boolean,
                pos: Int,
                jobFilter: JobFilterItem
            ) {
                val entity = filters?.get(curSelectedFilter) ?: return
                // Uses the title last stored in level1TraceData.remark, set by a title click or by
                // resetDefSelectedFilters.
                jobFilter.level1Name = level1TraceData.remark
                onLevel2ClickTracker(jobFilter)
                if (select) {
                    // For groups with children, one selectedFilters list holds picks from all
                    // sub-groups; single selection clears picks made in other sub-groups too.
                    if (entity.hasChildren) {
                        if (entity.isSingleSelection) {
                            entity.selectedFilters.clear()
                        }
                    } else {
                        // Picking the "不限" option drops every other pick. Picking another option
                        // while "不限" is first removes it: with options ["不限", "A"] and {"不限"}
                        // selected, tapping A leaves {A}.
                        if (entity.filters?.get(pos)?.name == "不限") {
                            entity.selectedFilters.clear()
                        } else if (entity.isSingleSelection) {
                            entity.selectedFilters.clear()
                        }
                        if (pos != 0 && entity.filters?.get(0)?.name == "不限") {
                            entity.filters?.get(0)?.let {
                                entity.selectedFilters.remove(it)
                            }
                        }
                    }
                    entity.selectedFilters.add(jobFilter)
                } else {
                    entity.selectedFilters.remove(jobFilter)
                }
                // Redraws the whole grid because clearing can unselect items other than the tapped
                // one.
                filterAdapter.notifyDataSetChanged()
            }
        })
        rvRight.layoutManager = gridLayoutManager

        stv_reset.setOnClickListener {
            reset()
        }
        tv_confirm.setOnClickListener {
            // The confirm click is reported after the callback runs.
            onFilterConfirm?.invoke(filters)
            onConfirmButtonTracker(2)
        }
    }

    // A type of 1 reports an exposure and any other value a click; init sends the exposures once,
    // at construction.
    private fun onConfirmButtonTracker(type: Int){
        if (type == 1){
            TraceReporter.traceExposureEvent(confirmBtnTraceData)
        }else{
            TraceReporter.traceClickEvent(confirmBtnTraceData)
        }
    }

    private fun onLevel1ClickTracker(title: String?){
        level1TraceData.remark = title.toString()
        TraceReporter.traceClickEvent(level1TraceData)
    }

    // The remark is the tapped option turned to JSON.
    private fun onLevel2ClickTracker(data: JobFilterItem){
        level2TraceData.remark = GsonUtil.GsonString(data)
        TraceReporter.traceClickEvent(level2TraceData)
    }

    private fun onResetButtonTracker(type: Int){
        if (type == 1){
            TraceReporter.traceExposureEvent(resetBtnTraceData)
        }else{
            TraceReporter.traceClickEvent(resetBtnTraceData)
        }

    }

    // Always goes back to the first group and fills the middle list and grid as a title click
    // would, but stores the title without sending a click report.
    private fun resetDefSelectedFilters() {
        curSelectedFilter = 0
        titleAdapter.notifyDataSetChanged()
        // Also guards against an empty list, where nothing below runs.
        if (filters != null && curSelectedFilter < filters!!.size) {
            level1TraceData.remark = filters!![curSelectedFilter]?.title
            val hasChildren = filters!![curSelectedFilter]?.hasChildren ?: false
            if (hasChildren) {
                filters!![curSelectedFilter]?.lastSelectedPosition = 0
                val firstLevelFilters = filters!![curSelectedFilter]?.filters
                subFilterAdapter.setDatas(firstLevelFilters ?: arrayListOf())
                // The grid is only refilled when the first sub-group exists.
                if (firstLevelFilters != null && firstLevelFilters.isNotEmpty()) {
                    filterAdapter.setDatas(firstLevelFilters[0]?.children ?: arrayListOf())
                }
            } else {
                filterAdapter.setDatas(filters!![curSelectedFilter]?.filters ?: arrayListOf())
            }
            resetFilterState(hasChildren)
        }
    }

    // Must be called before anything is shown; it replaces the groups and selects the first one.
    fun buildFilter(filters: ArrayList<JobFilterEntity>) {
        this.filters = filters
        titleAdapter.setDatas(filters)
        resetDefSelectedFilters()
    }

    // Asks each group to reset itself, reports the click, then reselects the first group.
    fun reset() {
        this.filters?.forEach {
            it?.reset()
        }
        onResetButtonTracker(2)
        resetDefSelectedFilters()
    }

    // true means the group has children: a 2-column grid plus the middle list and its divider;
    // false means 3 columns and both hidden.
    fun resetFilterState(isThreeLevel: Boolean) {
        if (isThreeLevel) {
            gridLayoutManager.spanCount = 2
            itemDecoration.spanCount = 2
            rvMid.visibility = View.VISIBLE
            divider_mid.visibility = View.VISIBLE
        } else {
            gridLayoutManager.spanCount = 3
            itemDecoration.spanCount = 3
            rvMid.visibility = View.GONE
            divider_mid.visibility = View.GONE
        }
    }

    // Only wires the close icon; the widget does not close itself.
    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        iftv_close.setOnClickListener(onClickListener)
    }
}
