/*
 * Reports exposure events for views outside an adapter that scroll with an AppBarLayout or
 * NestedScrollView. A caller attaches one or both scroll sources, then registers views with their
 * TraceData. Registration passes each view to whichever listeners exist at that moment, so the set
 * calls must come first. When a listener reports visible ids, exposeViews looks up the stored
 * TraceData and sends one exposure event per id found. onPageResume and the removal methods pass
 * through to both listeners and keep the local map in step.
 */
package com.obdatix.common.dataengine.dev

import android.util.SparseArray
import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.obdatix.common.commonadapter.dataEngine.DataEngineAdapter
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.listener.AppBarTraceListener
import com.obdatix.common.dataengine.listener.NestScrollViewTraceListener
import com.obdatix.common.dataengine.report.TraceReporter

/**
 * 主要提供给dataEngine外部的View使用 如NestScrollView、Appbar的滚动 触发曝光
 */
class TraceScrollHelper {
    /**
     * Keyed by view id; holds an entry only for views registered while at least the id check
     * passed.
     */
    private val traceDatas = SparseArray<TraceData>()
    private var appBarListener: AppBarTraceListener? = null
    private var nestScrollListener: NestScrollViewTraceListener? = null

    /**
     * Ids with no stored data, for example views removed with removeRegisterView, are skipped
     * without a report.
     */
    private fun exposeViews(viewIds: List<Int>) {
        for (viewId in viewIds) {
            val traceData = traceDatas[viewId]
            if (traceData != null) TraceReporter.instance.traceExposureEvent(traceData)
        }
    }

    fun onPageResume() {
        if (appBarListener != null) {
            appBarListener!!.onPageResume()
        }
        if (nestScrollListener != null) {
            nestScrollListener!!.onPageResume()
        }
    }

    /**
     * Uses the view's own id, so the view must already have an id; it always passes the id check
     * in the three-argument overload.
     */
    fun registerView(view: View, data: TraceData) {
        registerView(view.id, view, data)
    }

    fun removeAllRegisterView() {
        if (appBarListener != null) {
            appBarListener!!.removeAllRegisterView()
        }
        if (nestScrollListener != null) {
            nestScrollListener!!.removeAllRegisterView()
        }
        traceDatas.clear()
    }

    fun removeRegisterView(viewId: Int) {
        if (appBarListener != null) {
            appBarListener!!.removeRegisterView(viewId)
        }
        if (nestScrollListener != null) {
            nestScrollListener!!.removeRegisterView(viewId)
        }
        traceDatas.remove(viewId)
    }

    fun setAppBarLayout(appbarLayout: AppBarLayout) {
        appBarListener = object : AppBarTraceListener() {
            public override fun onViewShow(viewIds: List<Int>) {
                exposeViews(viewIds)
            }
        }
        appbarLayout.addOnOffsetChangedListener(appBarListener)
    }

    /**
     * Same as setAppBarLayout, but the listener also forwards onScrollToTraces to
     * adapter.onAppbarScrollHolder when the app bar offset triggers it.
     */
    fun setAppbarAndAdapter(appbarLayout: AppBarLayout, adapter: DataEngineAdapter<Any>) {
        appBarListener = object : AppBarTraceListener() {
            override fun onScrollToTraces() {
                adapter.onAppbarScrollHolder()
            }

            public override fun onViewShow(viewIds: List<Int>) {
                exposeViews(viewIds)
            }
        }
        appbarLayout.addOnOffsetChangedListener(appBarListener)
    }

    fun setNestScrollView(nestScrollView: NestedScrollView) {
        nestScrollListener = object : NestScrollViewTraceListener() {
            public override fun onViewShow(viewIds: List<Int>) {
                exposeViews(viewIds)
            }
        }
        // setOnScrollChangeListener keeps a single listener, so this replaces any scroll listener
        // set on the view before.
        nestScrollView.setOnScrollChangeListener(nestScrollListener as NestedScrollView.OnScrollChangeListener?)
    }

    fun registerView(viewId: Int, view: View, data: TraceData) {
        // Registration is dropped when the given id differs from view.id; a view left at
        // View.NO_ID and passed with any real id stores nothing.
        if (viewId == view.id) {
            if (appBarListener != null) {
                appBarListener!!.registerView(viewId, view)
            }
            if (nestScrollListener != null) {
                nestScrollListener!!.registerView(viewId, view)
            }
            traceDatas.put(viewId, data)
        }
    }
}
