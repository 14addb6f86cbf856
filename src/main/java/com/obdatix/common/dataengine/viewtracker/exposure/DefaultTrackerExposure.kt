/*
 * Sends exposure events for the tagged views in sight under a root, walking its tree depth first.
 * A delayed request waits DELAY_MS on the main looper, and requests arriving meanwhile only
 * replace the root that gets walked. Sent keys stay in reported until resetExposure, and the page
 * id taken by prepareData fills events that lack currentId.
 */
package com.obdatix.common.dataengine.viewtracker.exposure

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.common.track.TrackerHelper
import shared.core.track.ViewTrackerConfig

/**
 * Walks the root's views and reports the exposure of each tagged view in sight, keyed by its event id
 * and tag key, so that a list item scrolled away and back is reported once.
 */
class DefaultTrackerExposure : ITrackerExposure {
    private val handler = Handler(Looper.getMainLooper())
    private val reported = HashSet<String>()
    private var pendingRoot: View? = null
    private var pageId: String? = null

    override fun invoke(rootView: View?, immediately: Boolean) {
        rootView ?: return
        if (immediately) {
            exposeTree(rootView)
            return
        }
        if (pendingRoot == null) {
            // Only the first request schedules a pass: asking for A then B within 100 ms walks B
            // alone, and clearing pendingRoot afterwards lets the next request schedule again.
            handler.postDelayed({ pendingRoot?.let { exposeTree(it) }; pendingRoot = null }, DELAY_MS)
        }
        pendingRoot = rootView
    }

    override fun prepareData() {
        pageId = ViewTrackerConfig.getCurrentPageId()
    }

    override fun resetExposure() {
        reported.clear()
    }

    private fun exposeTree(view: View) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown) {
            return
        }
        val tag = TagHelper.getTag(view)
        if (tag != null && tag.exposure && view.getGlobalVisibleRect(Rect())) {
            if (reported.add(tag.event.eventId + "#" + tag.key)) {
                if (tag.event.currentId == null) {
                    tag.event.currentId = pageId
                }
                TrackerHelper.trackerExposureEvent(tag.event)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                exposeTree(view.getChildAt(i))
            }
        }
    }

    companion object {
        const val DELAY_MS = 100L
    }
}
