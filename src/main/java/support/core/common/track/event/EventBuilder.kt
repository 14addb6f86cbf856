package support.core.common.track.event

import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

/** Makes tracker events, from a point id and position id or from an older TraceData. */
object EventBuilder {

    /**
     * positionId is the three position ids written together: 4 + 4 + 4 characters, or 7 + 4 + 4 when
     * it starts with "QTS" (15 characters). The trace's fields are copied as they are now.
     */
    @JvmStatic
    @JvmOverloads
    fun buildEvent(pointId: String, positionId: String, remark: String? = null, trace: BaseTrace? = null): EventEntity {
        val first = if (positionId.length == 15 && positionId.startsWith("QTS")) 7 else 4
        val entity = EventEntity.EventBuider()
            .setThreePositionId(
                positionId.substring(0, first),
                positionId.substring(first, first + 4),
                positionId.substring(first + 4)
            )
            .builder(false)
        entity.pointId = pointId
        trace?.let { copyTrace(entity, it) }
        remark?.let { entity.remark = it }
        return entity
    }

    @JvmStatic
    fun getEventEntity(trace: TraceData): EventEntity {
        val entity = EventEntity.EventBuider()
            .setThreePositionId(trace.positionFir, trace.positionSec, trace.positionThi)
            .builder(trace.isStart)
        copyTrace(entity, trace)
        return entity
    }

    private fun copyTrace(entity: EventEntity, trace: BaseTrace) {
        entity.businessId = trace.businessId ?: 0L
        entity.businessType = trace.businessType
        entity.listTag = trace.listTag
        entity.remark = trace.remark
        entity.page_args = trace.page_args
        // Fields the event has no place for go with the distinct fields.
        val fields = HashMap<String, Any?>()
        trace.distinctFields?.let { fields.putAll(it) }
        trace.partJobId?.let { fields["partJobId"] = it }
        trace.sourceId?.let { fields["sourceId"] = it }
        if (trace is TraceData) {
            trace.siteId?.let { fields["siteId"] = it }
            trace.blockId?.let { fields["blockId"] = it }
            if (trace.specialType != 0) fields["specialType"] = trace.specialType
        }
        if (fields.isNotEmpty()) entity.distinctFields = fields
    }
}
