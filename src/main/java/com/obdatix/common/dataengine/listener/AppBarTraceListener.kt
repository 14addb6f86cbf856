package com.obdatix.common.dataengine.listener

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import com.google.android.material.appbar.AppBarLayout

/**
 * Exposure of views inside an AppBarLayout. Registered views are checked on every offset change and on
 * onPageResume; those that came into sight (within the area, if one is set) since the last check are
 * passed to onViewShow by id. A view reported once is reported again only after it left sight, or after
 * onPageResume.
 */
abstract class AppBarTraceListener : AppBarLayout.OnOffsetChangedListener {
    private val views = SparseArray<View>()
    private val shownIds = HashSet<Int>()
    private var area: Rect? = null
    private var state: State? = null

    /** Where the bar stands: fully expanded, fully collapsed, or in between. */
    enum class State { EXPANDED, COLLAPSED, IDLE }

    fun setArea(area: Rect) {
        this.area = area
    }

    fun registerView(viewId: Int, view: View) {
        views.put(viewId, view)
    }

    fun removeRegisterView(viewId: Int) {
        views.remove(viewId)
        shownIds.remove(viewId)
    }

    fun removeAllRegisterView() {
        views.clear()
        shownIds.clear()
    }

    /** The page came back: every registered view in sight counts as shown anew. */
    fun onPageResume() {
        shownIds.clear()
        checkViews()
    }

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
        onScrollToTraces()
        checkViews()
    }

    /** Called on every offset change, before the registered views are checked. */
    open fun onScrollToTraces() {
    }

    protected open fun onViewShow(viewIds: List<Int>) {
    }

    private fun checkViews() {
        val newlyShown = ArrayList<Int>()
        val rect = Rect()
        for (i in 0 until views.size()) {
            val id = views.keyAt(i)
            val view = views.valueAt(i)
            val inSight = view.isShown && view.getGlobalVisibleRect(rect) && area.let { it == null || Rect.intersects(it, rect) }
            if (!inSight) {
                shownIds.remove(id)
            } else if (shownIds.add(id)) {
                newlyShown.add(id)
            }
        }
        if (newlyShown.isNotEmpty()) {
            onViewShow(newlyShown)
        }
    }
}
