package app.base.common.util

import android.content.Context
import app.shared.common.abtest.ABTestManager

/** The coin tasks' AB tests (remote config file "abtest"). */
object AbTestUtil {
    /** group B of the coin tasks: the list first, then the new user's award or the entry's video */
    @JvmStatic
    fun isB(context: Context?): Boolean = ABTestManager.getValue("GOLD_TASK", "A") == "B"

    /** whether the coin video is a full-screen ad rather than a reward video */
    @JvmStatic
    fun isGoldWatchForFull(context: Context?): Boolean = ABTestManager.getValue("GOLD_WATCH", "REWARD") == "FULL"
}
