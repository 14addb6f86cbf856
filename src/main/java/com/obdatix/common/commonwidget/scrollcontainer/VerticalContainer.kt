/*
 * Lays out adapter item views in a vertical LinearLayout and reports exposure and click trace
 * events for the items that carry trace data. setAdapter rebuilds every child, gives each a fresh
 * generated id that keys both itemViews and traceDatas, and registers traced views with an
 * ExposureTracker. Exposure checks run when the view is attached and when the parent calls
 * onParentScroll or onParentShow. ExposureCallback maps the ids the tracker reports back to trace
 * data and sends them. Each of these entry points returns early while no item has trace data.
 */
package com.obdatix.common.commonwidget.scrollcontainer

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import com.obdatix.common.dataengine.bean.TraceData
import lib.core.common.widget.container.ContainerAdapter
import lib.common.core.trace.exposure.ExposureTracker
import com.obdatix.common.dataengine.report.TraceReporter
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker

/**
 * 纵向排列adapter的item，并上报曝光和点击
 */
class VerticalContainer<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Keyed by generated view id and filled only for items whose adapter returned trace data, so
     * it can be smaller than itemViews.
     */
    val traceDatas = SparseArray<TraceData>()
    val itemViews = SparseArray<View>()
    private val exposureTracker: ExposureTracker

    init {
        orientation = VERTICAL
        exposureTracker = ExposureTracker(ExposureCallback(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (traceDatas.size() == 0) {
            return
        }
        exposureTracker.tryToShowSignViews()
    }

    fun onParentScroll() {
        if (traceDatas.size() == 0) {
            return
        }
        exposureTracker.scroll()
    }

    fun onParentShow() {
        if (traceDatas.size() == 0) {
            return
        }
        exposureTracker.tryToShowSignViews()
    }

    fun setAdapter(adapter: ContainerAdapter<T>?) {
        if (adapter == null) {
            return
        }
        removeAllViews()
        traceDatas.clear()
        itemViews.clear()
        for (i in 0..adapter.count - 1) {
            val view = adapter.getView(i, adapter.datas[i])
            // A generated id keeps the sparse-array keys unique across items, whatever ids the
            // adapter's views had before.
            view.id = View.generateViewId()
            itemViews.put(view.id, view)
            val traceData = adapter.getTraceData(i, adapter.datas[i])
            if (traceData != null) {
                traceDatas.put(view.id, traceData)
                exposureTracker.registerView(view.id, view)
            }
            // Captures the loop index; the click handler reads adapter.datas at that index when
            // tapped, not when the view was built.
            val position = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickTracker.onClick(v)
                    adapter.onItemClick(position, adapter.datas[position])
                    // Items without trace data still get onItemClick but send no click trace.
                    if (traceDatas.size() > 0) {
                        val traceData = traceDatas[v.id]
                        if (traceData != null) {
                            TraceReporter.instance.traceClickEvent(traceData)
                        }
                    }
                }
            })
            // Every item uses the same adapter.params for its layout.
            addView(view, adapter.params)
        }
    }

    class ExposureCallback(private val container: VerticalContainer<*>) : ExposureTracker.ExposureListener {
        override fun showViews(viewIds: List<Int>) {
            for (viewId in viewIds) {
                val traceData = container.traceDatas[viewId]
                if (traceData != null) {
                    TraceReporter.instance.traceExposureEvent(traceData)
                }
            }
        }

        override fun onScrollToTrace() {

        }
    }
}
