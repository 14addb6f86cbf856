package app.main.point.contract

/** The ad slots of the daily sign: the sign's own video, and the coin video, each reward or full-screen. */
object AdCodeConfig {
    fun getSignCodeId(full: Boolean): String = if (full) "945310002" else "945310001"

    fun getCodeId(full: Boolean): String = if (full) "945310004" else "945310003"
}
