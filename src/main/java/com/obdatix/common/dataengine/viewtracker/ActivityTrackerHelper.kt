/*
 * Keeps one shared tracker that passes root-view attach and detach on to a scroll tracker and a
 * layout tracker, and runs exposure checks through the delegated ITrackerExposure. On attach it
 * forwards the view to both child trackers, stores it, then calls prepareData, resetExposure and
 * exposure in that order. On detach it forwards first, runs an immediate exposure pass on the
 * outgoing root, and only then clears it. In debug builds, window views are also registered with a
 * router that traversalRootView walks.
 */
package com.obdatix.common.dataengine.viewtracker

import android.app.Activity
import android.view.View
import com.obdatix.common.dataengine.viewtracker.exposure.DefaultTrackerExposure
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure
import com.obdatix.common.dataengine.viewtracker.layout.ViewLayoutTracker
import com.obdatix.common.dataengine.viewtracker.scroll.ViewScrollTracker
import shared.core.track.ViewTrackerConfig

/**
 * The private constructor leaves the holder-built instance as the only way to get a helper.
 */
class ActivityTrackerHelper private constructor(private val trackerExposure: ITrackerExposure) : ITracker, ITrackerExposure by trackerExposure {

    companion object {
        private val singleInstance = ActivityTrackerHelperHolder.singleActivityTrackerHelper

        val instance: ActivityTrackerHelper
            get() {
                return singleInstance
            }
    }

    var rootView: View? = null

    private var mutableList: MutableList<ITracker> = mutableListOf()

    /**
     * Keyed by activity class name, so every instance of a disabled activity class matches, and
     * nothing here removes an entry.
     */
    private var disableActivities = HashSet<String>()

    private val windowViewRouter by lazy {
        WindowViewRouter()
    }

    private object ActivityTrackerHelperHolder {
        val singleActivityTrackerHelper = ActivityTrackerHelper(DefaultTrackerExposure())
    }

    /**
     * Both child trackers get the same exposure object as the helper, so their scroll and layout
     * triggers act on that one object.
     */
    init {
        mutableList.add(ViewScrollTracker(trackerExposure))
        mutableList.add(ViewLayoutTracker(trackerExposure))
    }

    fun addWindowView(rootView: View) {
        if (ViewTrackerConfig.getInstance().builder.isDebug) {
            windowViewRouter.addWindowView(rootView)
        }
    }

    override fun attachRootView(rootView: View?) {
        mutableList.forEach {
            it.attachRootView(rootView)
        }
        this.rootView = rootView
        // The root must be stored before these calls, because exposure() does nothing while
        // rootView is null.
        prepareData()
        resetExposure()
        exposure()
    }

    fun containsDisableActivity(activity: Activity) = disableActivities.contains(activity.componentName.className)

    override fun detachRootView() {
        mutableList.forEach {
            it.detachRootView()
        }
        // This pass has to run before rootView is cleared on the next line, or the outgoing view
        // would get no final exposure pass.
        trackerExposure(rootView, immediately = true)
        rootView = null
    }

    fun disableActivity(activity: Activity) {
        disableActivities.add(activity.componentName.className)
    }

    fun exposure() {
        rootView?.let {
            trackerExposure(it)
        }
    }

    fun removeWindowView(rootView: View) {
        if (ViewTrackerConfig.getInstance().builder.isDebug) {
            windowViewRouter.removeWindowView(rootView)
        }
    }

    // In debug mode the router visits every registered window; falls back to the current root view.
    fun traversalRootView(callback: (rootView: View?) -> Boolean) {
        // When the router reports false, the callback still gets one call with the current root,
        // which may be null.
        if (ViewTrackerConfig.getInstance().builder.isDebug) {
            if (!windowViewRouter.traversalRootView(callback)) {
                callback(rootView)
            }
        } else {
            callback(rootView)
        }
    }
}
