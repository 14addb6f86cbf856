package com.base.common.trace.tag

import android.view.View
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.statistics.tag.TagHelper

/** TagHelper.makeTag on this view. */
fun View.makeTag(
    pointId: String,
    positionId: String,
    trace: BaseTrace? = null,
    click: Boolean = false,
    exposure: Boolean = true,
    key: String = ""
) = TagHelper.makeTag(this, pointId, positionId, trace, click, exposure, key)
