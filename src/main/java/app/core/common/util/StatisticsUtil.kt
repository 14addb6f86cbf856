package app.core.common.util

import com.google.gson.Gson
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.track.TrackerHelper
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/** Statistics events of the older screens: C reports a click, P an exposure (page view). */
object StatisticsUtil {

    @JvmStatic
    fun statisticEventActionC(position: TrackPositionIdEntity, positionThi: Long) {
        TraceReporter.traceClickEvent(position, positionThi)
    }

    @JvmStatic
    fun statisticEventActionP(position: TrackPositionIdEntity, positionThi: Long) {
        TraceReporter.traceExposureEvent(position, positionThi)
    }

    @JvmStatic
    fun statisticEventActionRemarkC(position: TrackPositionIdEntity, positionThi: Long, remark: String?, start: Boolean) {
        TraceReporter.traceClickEvent(TraceData(position.positionFir, position.positionSec, positionThi, start).apply {
            page_args = position.page_args
            this.remark = remark
        })
    }

    /** The click on a jump entry (a banner); the entry goes along as the remark, in JSON. */
    @JvmStatic
    fun statisticNewEventActionC(position: TrackPositionIdEntity, positionThi: Long, jumpEntity: Any?) {
        TraceReporter.traceClickEvent(TraceData().apply {
            setTracePositon(position, positionThi)
            remark = Gson().toJson(jumpEntity)
        })
    }

    @JvmStatic
    fun statisticInternalNewEventActionC(entity: EventEntity) {
        TrackerHelper.trackerClickEvent(entity)
    }

    /** eventType is EventEntity.TYPE_CLICK or TYPE_EXPOSURE; positionId as EventBuilder.buildEvent takes it. */
    @JvmStatic
    fun statisticNewEventAction(businessId: Long, businessType: Int, positionId: String, eventType: Int, remark: String?) {
        val entity = EventBuilder.buildEvent("", positionId, remark)
        entity.businessId = businessId
        entity.businessType = businessType
        if (eventType == EventEntity.TYPE_CLICK) {
            TrackerHelper.trackerClickEvent(entity)
        } else {
            TrackerHelper.trackerExposureEvent(entity)
        }
    }
}
