package com.obdatix.common.dataengine.viewtracker.layout

import android.view.View
import android.view.ViewTreeObserver
import com.obdatix.common.dataengine.viewtracker.ITracker
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure

/** Runs an exposure pass whenever the root is laid out anew (content loaded, views shown or hidden). */
internal class ViewLayoutTracker(private val trackerExposure: ITrackerExposure) : ITracker {
    private var rootView: View? = null
    private val onLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { trackerExposure(rootView) }

    override fun attachRootView(rootView: View?) {
        detachRootView()
        this.rootView = rootView
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(onLayoutListener)
    }

    override fun detachRootView() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(onLayoutListener)
        rootView = null
    }
}
