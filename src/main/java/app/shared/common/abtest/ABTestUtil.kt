package app.shared.common.abtest

import android.content.Context

/** The group of an AB test named by its layout id (the test "layout_<id>" of the remote config). */
object ABTestUtil {
    fun getABTestByLayout(context: Context, layoutId: Int, defaultValue: String): String =
        ABTestManager.getValue("layout_$layoutId", defaultValue)
}
