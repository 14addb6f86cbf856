package com.obdatix.common.dataengine.report

import com.google.gson.Gson
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.track.TrackerHelper
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/**
 * Reports the older TraceData events (and ready-made events) as tracker events. A TraceData marked as
 * start makes its click the start position.
 */
object TraceReporter {
    @JvmField
    val instance: TraceReporter = this

    /** tracking JSON by event id (the three position ids joined), see markTracking */
    private val trackings = HashMap<String, String>()

    @JvmStatic
    fun traceClickEvent(data: TraceData?) {
        data ?: return
        TrackerHelper.trackerClickEvent(withTracking(EventBuilder.getEventEntity(data)))
    }

    @JvmStatic
    fun traceExposureEvent(data: TraceData?) {
        data ?: return
        TrackerHelper.trackerExposureEvent(withTracking(EventBuilder.getEventEntity(data)))
    }

    @JvmStatic
    fun traceClickEvent(entity: EventEntity?) {
        entity ?: return
        TrackerHelper.trackerClickEvent(withTracking(entity))
    }

    @JvmStatic
    fun traceClickEvent(position: TrackPositionIdEntity?, positionThi: Long) {
        position ?: return
        traceClickEvent(TraceData().apply { setTracePositon(position, positionThi) })
    }

    @JvmStatic
    fun traceExposureEvent(position: TrackPositionIdEntity?, positionThi: Long) {
        position ?: return
        traceExposureEvent(TraceData().apply { setTracePositon(position, positionThi) })
    }

    /**
     * Keeps extra tracking parameters for the events of one position (its three ids joined); they go
     * with every later event of that position as its tracking JSON, which also names the position.
     */
    @JvmStatic
    fun markTracking(params: Map<String, String>, eventId: String) {
        val tracking = HashMap(params)
        tracking["positionId"] = eventId
        synchronized(trackings) {
            trackings[eventId] = Gson().toJson(tracking)
        }
    }

    private fun withTracking(entity: EventEntity): EventEntity {
        synchronized(trackings) {
            trackings[entity.eventId]?.let { entity.tracking = it }
        }
        return entity
    }
}
