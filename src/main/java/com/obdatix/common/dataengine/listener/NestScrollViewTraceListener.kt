package com.obdatix.common.dataengine.listener

import android.view.View
import androidx.core.widget.NestedScrollView
import lib.common.core.trace.exposure.ExposureTracker

/**
 * Exposure of views inside a NestedScrollView: registered views that came into sight on a scroll (or
 * on onPageResume, all those in sight) are passed to onViewShow by id.
 */
abstract class NestScrollViewTraceListener : NestedScrollView.OnScrollChangeListener {
    private val tracker = ExposureTracker(object : ExposureTracker.ExposureListener {
        override fun showViews(viewIds: List<Int>) = onViewShow(viewIds)

        override fun onScrollToTrace() {}
    })

    fun registerView(viewId: Int, view: View) = tracker.registerView(viewId, view)

    fun removeRegisterView(viewId: Int) = tracker.removeRegisterView(viewId)

    fun removeAllRegisterView() = tracker.removeAllRegisterView()

    fun onPageResume() = tracker.tryToShowSignViews()

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        tracker.scroll()
    }

    protected open fun onViewShow(viewIds: List<Int>) {
    }
}
