package app.base.common.util

import android.content.Context
import platform.base.config.remote.AppConfig

/** Which coin tasks the remote config (file "goldTask") hides: a value "1" hides it. */
object GoldTaskConfigUtil {
    private fun hidden(key: String) = AppConfig.getValue("goldTask", "0", key) == "1"

    @JvmStatic
    fun isHiddenGoldWatchVideo(context: Context?) = hidden("watchVideo")

    @JvmStatic
    fun isHiddenGoldMonopoly(context: Context?) = hidden("monopoly")

    @JvmStatic
    fun isHiddenGoldHitEgg(context: Context?) = hidden("hitEgg")
}
