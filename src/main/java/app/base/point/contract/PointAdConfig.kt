package app.base.point.contract

/** The ad slots of the coin tasks' video, reward or full-screen. */
class PointAdConfig private constructor() {
    fun getCodeId(full: Boolean): String = if (full) "945320002" else "945320001"

    companion object {
        val instance = PointAdConfig()
    }
}
