/*
 * Triggers exposure passes whenever the attached root view scrolls, using its ViewTreeObserver.
 * When the root is a CoordinatorLayout, it also triggers them whenever an AppBarLayout child
 * changes offset. Attaching always detaches first, so listeners from a previous root are removed
 * before new ones are added. Both listeners are lazily built single instances, which lets the same
 * object be removed that was added.
 */
package com.obdatix.common.dataengine.viewtracker.scroll

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.obdatix.common.dataengine.viewtracker.ITracker
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure

internal class ViewScrollTracker(private val trackerExposure: ITrackerExposure) : ITracker, ITrackerExposure by trackerExposure {

    private var rootView: View? = null

    private var appbarLayout: AppBarLayout? = null

    private val onOffsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        }
    }

    private fun compatCoordinatorLayout(cLayout: CoordinatorLayout?) {
        if (cLayout == null) {
            return
        }
        appbarLayout = getAppbarLayout(cLayout)
        appbarLayout?.addOnOffsetChangedListener(onOffsetChangedListener)
    }

    /**
     * The offset value is ignored, so any app bar movement causes a full pass over the stored
     * root.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        rootView?.let {
            trackerExposure(it)
        }
    }

    /**
     * Only direct children are checked and the first AppBarLayout found wins, so an app bar nested
     * deeper is never hooked.
     */
    private fun getAppbarLayout(cLayout: CoordinatorLayout): AppBarLayout? {
        val childCount = cLayout.childCount
        for (index in 0 until childCount) {
            val childView = cLayout.getChildAt(index)
            if (childView is AppBarLayout) {
                return childView
            }
        }
        return null
    }

    private val onScrollChangeListener by lazy {
        ViewTreeObserver.OnScrollChangedListener {
            rootView?.let {
                trackerExposure(rootView = it)
            }
        }
    }

    override fun attachRootView(rootView: View?) {
        detachRootView()
        this.rootView = rootView
        rootView?.let {
            it.viewTreeObserver.addOnScrollChangedListener(onScrollChangeListener)
            if (it is CoordinatorLayout) {
                compatCoordinatorLayout(it)
            }
        }
    }

    override fun detachRootView() {
        rootView?.let {
            it.viewTreeObserver.removeOnScrollChangedListener(onScrollChangeListener)
        }
        // Removal uses the app bar found at attach time, and nulling both fields makes a repeated
        // detach a no-op.
        appbarLayout?.removeOnOffsetChangedListener(onOffsetChangedListener)
        appbarLayout = null
        rootView = null
    }
}
