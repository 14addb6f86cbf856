package lib.common.core.trace.exposure

import android.graphics.Rect
import android.util.SparseArray
import android.view.View

/**
 * Exposure of registered views by id: a view that came into sight since the last check is passed to the
 * listener; it is passed again only after it left sight, or after tryToShowSignViews. With an area set, only
 * views that meet it are in sight.
 */
class ExposureTracker(private val listener: ExposureListener) {
    private val views = SparseArray<View>()
    private val shownIds = HashSet<Int>()
    var area: Rect? = null

    interface ExposureListener {
        fun showViews(viewIds: List<Int>)

        /** A scroll happened; called before the views are checked. */
        fun onScrollToTrace()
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

    /** The views are shown anew (attached, or their page came back): every one in sight counts. */
    fun tryToShowSignViews() {
        shownIds.clear()
        checkViews()
    }

    fun scroll() {
        listener.onScrollToTrace()
        checkViews()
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
            listener.showViews(newlyShown)
        }
    }
}
