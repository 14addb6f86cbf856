package com.obdatix.common.commonwidget.scrollcontainer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import lib.core.common.widget.container.ContainerAdapter

/**
 * Lays the adapter's items out in a horizontally scrolling row, and reports each item's exposure
 * (once per showing, when any part of it is on screen) and clicks.
 */
class HorizontalContainer<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    private val itemLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    /** Keyed by generated view id; only items with trace data. */
    private val traceDatas = SparseArray<TraceData>()
    private val exposedIds = HashSet<Int>()
    private val visibleRect = Rect()

    init {
        isHorizontalScrollBarEnabled = false
        addView(itemLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: ContainerAdapter<T>?) {
        adapter ?: return
        itemLayout.removeAllViews()
        traceDatas.clear()
        exposedIds.clear()
        for (position in 0 until adapter.count) {
            val data = adapter.datas[position]
            val view = adapter.getView(position, data)
            view.id = View.generateViewId()
            val traceData = adapter.getTraceData(position, data)
            if (traceData != null) {
                traceDatas.put(view.id, traceData)
            }
            view.setOnClickListener {
                adapter.onItemClick(position, adapter.datas[position])
                traceDatas[it.id]?.let { clicked -> TraceReporter.traceClickEvent(clicked) }
            }
            val params = adapter.getParams(position)
            if (params != null) itemLayout.addView(view, params) else itemLayout.addView(view)
        }
        post { exposeVisibleItems() }
    }

    /**
     * The row holding this container came on screen: every visible item is reported again, after
     * the pending layout.
     */
    fun onParentShow() {
        exposedIds.clear()
        post { exposeVisibleItems() }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        exposeVisibleItems()
    }

    private fun exposeVisibleItems() {
        for (i in 0 until traceDatas.size()) {
            val viewId = traceDatas.keyAt(i)
            if (viewId in exposedIds) continue
            val view = itemLayout.findViewById<View>(viewId) ?: continue
            if (view.isShown && view.getGlobalVisibleRect(visibleRect)) {
                exposedIds.add(viewId)
                TraceReporter.traceExposureEvent(traceDatas.valueAt(i))
            }
        }
    }
}
