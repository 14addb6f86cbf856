package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter

/**
 * Holder tracked as a whole: the trace data registered in onBindViewHolder is reported as an
 * exposure when the row comes on screen or its page returns, and as a click when a view set with
 * setOnClick is clicked (subclasses call super.onViewClick first).
 */
abstract class DataEngineSimpleHolder<T>(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    ItemViewHolder<T>(context, parent, layoutId) {

    private var holderTraceData: TraceData? = null

    fun registerHolderView(traceData: TraceData?) {
        holderTraceData = traceData
    }

    /** position is the row's adapter position; the trace data carries what is reported. */
    fun registerHolderView(traceData: TraceData?, position: Int) {
        registerHolderView(traceData)
    }

    override fun onViewAttachedToWindow() {
        holderTraceData?.let { TraceReporter.traceExposureEvent(it) }
    }

    override fun onPageResume() {
        holderTraceData?.let { TraceReporter.traceExposureEvent(it) }
    }

    override fun onViewClick(viewId: Int) {
        holderTraceData?.let { TraceReporter.traceClickEvent(it) }
    }
}
