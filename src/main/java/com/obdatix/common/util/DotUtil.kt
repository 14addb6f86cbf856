package com.obdatix.common.util

/** Sites and blocks of the tracking (TraceData.siteId, blockId). */
object DotUtil {
    /** the one-click apply list */
    const val SITE_LISTAPPLYPOP = "listApplyPop"
    const val BLOCK_CLOSELISTAPPLYPOP_CLOSE = "closeListApplyPop_close"
    const val BLOCK_PREFERENCETABNAME_CLICK = "preferenceTabName_click"
    const val BLOCK_CHANGEBATCH = "changeBatch"
}
