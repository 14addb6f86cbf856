package app.core.common.trace.report.view

import android.graphics.Rect
import android.view.View

object TraceUtils {

    /** Whether some of the view is on screen now: attached, shown and not clipped away entirely. */
    @JvmStatic
    fun checkViewIsInWindow(view: View): Boolean =
        view.isAttachedToWindow && view.isShown && view.getGlobalVisibleRect(Rect())
}
