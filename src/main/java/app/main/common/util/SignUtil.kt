package app.main.common.util

import android.content.Context
import app.shared.common.abtest.ABTestManager

/** The daily sign's AB tests (remote config file "abtest"). */
object SignUtil {
    /** group D signs through an ad order instead of at once */
    @JvmStatic
    fun isD(context: Context?): Boolean = ABTestManager.getValue("SIGN", "A") == "D"

    /** whether the sign's video is a full-screen ad rather than a reward video */
    @JvmStatic
    fun isGoldSignForFull(context: Context?): Boolean = ABTestManager.getValue("SIGN_VIDEO", "REWARD") == "FULL"
}
