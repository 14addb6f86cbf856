package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter

/**
 * Holder tracked by parts: each registered view id has its own trace data, reported as an
 * exposure by callbackExposure when the row comes on screen or its page returns, and as a click
 * when that view, set with setOnClick, is clicked (subclasses call super.onViewClick first).
 */
abstract class DataEngineMuliteHolder<T>(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    ItemViewHolder<T>(context, parent, layoutId) {

    private val partTraceDatas = SparseArray<TraceData>()

    fun registerPartHolderView(viewId: Int, traceData: TraceData?) {
        if (traceData == null) {
            partTraceDatas.remove(viewId)
        } else {
            partTraceDatas.put(viewId, traceData)
        }
    }

    /** position is the row's adapter position; the trace data carries what is reported. */
    fun registerPartHolderView(viewId: Int, traceData: TraceData?, position: Int) {
        registerPartHolderView(viewId, traceData)
    }

    /** The trace data of several parts, keyed by view id. */
    fun registerPartHolderView(traceDatas: SparseArray<TraceData>, position: Int) {
        for (i in 0 until traceDatas.size()) {
            registerPartHolderView(traceDatas.keyAt(i), traceDatas.valueAt(i))
        }
    }

    /** The row at position is on screen: reports its parts' exposure. */
    open fun callbackExposure(position: Int) {
        for (i in 0 until partTraceDatas.size()) {
            TraceReporter.traceExposureEvent(partTraceDatas.valueAt(i))
        }
    }

    override fun onViewAttachedToWindow() {
        callbackExposure(adapterPosition)
    }

    override fun onPageResume() {
        callbackExposure(adapterPosition)
    }

    override fun onViewClick(viewId: Int) {
        partTraceDatas[viewId]?.let { TraceReporter.traceClickEvent(it) }
    }
}
