package app.base.common.tracker.event

import com.obdatix.common.dataengine.bean.BaseTrace
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/** EventBuilder.buildEvent, for callers that import the function alone. */
fun buildEvent(pointId: String, positionId: String, remark: String? = null, trace: BaseTrace? = null): EventEntity =
    EventBuilder.buildEvent(pointId, positionId, remark, trace)
