/*
 * Each function passes its arguments straight to the EventBuilder or TraceReporter method of the
 * same name and returns that method's result.
 */
package lib.common.data.trace.util

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.quanovan.qtracker.entity.EventEntity
import support.core.common.track.event.EventBuilder

/** EventBuilder and TraceReporter functions, for callers that import them alone. */

fun getEventEntity(trace: TraceData): EventEntity = EventBuilder.getEventEntity(trace)

fun markTracking(params: Map<String, String>, eventId: String) = TraceReporter.markTracking(params, eventId)

/**
 * The entity may be null and is handed on unchecked.
 */
fun traceClickEvent(entity: EventEntity?) = TraceReporter.traceClickEvent(entity)
