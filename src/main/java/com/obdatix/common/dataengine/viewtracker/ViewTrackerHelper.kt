package com.obdatix.common.dataengine.viewtracker

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obdatix.common.dataengine.viewtracker.exposure.DefaultTrackerExposure
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure
import com.obdatix.common.dataengine.viewtracker.layout.ViewLayoutTracker
import com.obdatix.common.dataengine.viewtracker.scroll.ViewScrollTracker

/**
 * The exposure tracking of one root view of its own (a dialog's window), following the lifecycle it
 * observes: on resume its views in sight are reported anew and scrolls and layouts are followed; on
 * destroy it lets the view go.
 */
class ViewTrackerHelper(private val rootView: View, private val trackerExposure: ITrackerExposure = DefaultTrackerExposure()) :
    LifecycleEventObserver, ITrackerExposure by trackerExposure {
    private val trackers = listOf(ViewScrollTracker(trackerExposure), ViewLayoutTracker(trackerExposure))

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                trackers.forEach { it.attachRootView(rootView) }
                resetExposure()
                trackerExposure(rootView)
            }
            Lifecycle.Event.ON_DESTROY -> trackers.forEach { it.detachRootView() }
            else -> {}
        }
    }
}
