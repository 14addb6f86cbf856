package com.obdatix.common.statistics.tag

import android.view.View
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.BaseTrace
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/**
 * Puts tracker tags on views: the event of the view, built when tagged, and how it is tracked. A tag with
 * click set is reported when the view is clicked (ViewClickAgent); exposure and key are for the exposure
 * trackers, key telling apart the same view bound to different content (a message id).
 */
object TagHelper {

    class Tag(val event: EventEntity, val click: Boolean, val exposure: Boolean, val key: String)

    @JvmStatic
    @JvmOverloads
    fun makeTag(
        view: View?,
        pointId: String,
        positionId: String,
        trace: BaseTrace? = null,
        click: Boolean = false,
        exposure: Boolean = true,
        key: String = ""
    ) {
        view ?: return
        view.setTag(R.id.tracker_tag, Tag(EventBuilder.buildEvent(pointId, positionId, null, trace), click, exposure, key))
    }

    /** A list item's tag: the third position id is the item's place, 1001 for the first. */
    @JvmStatic
    @JvmOverloads
    fun makeItemTag(
        view: View?,
        pointId: String,
        positionId: String,
        position: Int,
        trace: BaseTrace? = null,
        exposure: Boolean = true,
        hasClick: Boolean = false
    ) {
        view ?: return
        val event = EventBuilder.buildEvent(pointId, positionId, null, trace)
        event.positionIdThi = (1000 + position + 1).toString()
        view.setTag(R.id.tracker_tag, Tag(event, hasClick, exposure, ""))
    }

    @JvmStatic
    fun getTag(view: View): Tag? = view.getTag(R.id.tracker_tag) as? Tag
}
