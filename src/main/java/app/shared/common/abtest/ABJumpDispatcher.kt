package app.shared.common.abtest

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Jumps whose page an AB test chooses: the test of a jump key answers the route of the page for this
 * device.
 */
object ABJumpDispatcher {

    /** Opens the chosen page with the extras and closes the dispatching screen; a key no test answers opens nothing. */
    @JvmStatic
    fun dispatchABJump(jumpKey: String, activity: Activity, extras: Bundle?) {
        val route = ABTestManager.getValue(jumpKey, "")
        if (route.isNotEmpty()) {
            ARouter.getInstance().build(route).with(extras).navigation(activity)
        }
        activity.finish()
    }
}
