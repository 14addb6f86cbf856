package com.obdatix.common.dataengine.listener

import android.graphics.Rect
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import lib.common.core.trace.exposure.ExposureTracker

/**
 * Exposure of views inside an AppBarLayout. Registered views are checked on every offset change and on
 * onPageResume; those that came into sight (within the area, if one is set) since the last check are
 * passed to onViewShow by id. A view reported once is reported again only after it left sight, or after
 * onPageResume.
 */
abstract class AppBarTraceListener : AppBarLayout.OnOffsetChangedListener {
    private val tracker = ExposureTracker(object : ExposureTracker.ExposureListener {
        override fun showViews(viewIds: List<Int>) = onViewShow(viewIds)

        override fun onScrollToTrace() = onScrollToTraces()
    })
    private var state: State? = null

    /** Where the bar stands: fully expanded, fully collapsed, or in between. */
    enum class State { EXPANDED, COLLAPSED, IDLE }

    fun setArea(area: Rect) {
        tracker.area = area
    }

    fun registerView(viewId: Int, view: View) = tracker.registerView(viewId, view)

    fun removeRegisterView(viewId: Int) = tracker.removeRegisterView(viewId)

    fun removeAllRegisterView() = tracker.removeAllRegisterView()

    /** The page came back: every registered view in sight counts as shown anew. */
    fun onPageResume() = tracker.tryToShowSignViews()

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onOffsetChang(appBarLayout, verticalOffset)
        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (newState != state) {
            state = newState
            onStateChanged(appBarLayout, newState)
        }
    }

    /** Called when the bar reaches another State, and once for the first offset. */
    open fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
    }

    open fun onOffsetChang(appBarLayout: AppBarLayout, offsetY: Int) {
        tracker.scroll()
    }

    /** Called on every offset change, before the registered views are checked. */
    open fun onScrollToTraces() {
    }

    protected open fun onViewShow(viewIds: List<Int>) {
    }
}
