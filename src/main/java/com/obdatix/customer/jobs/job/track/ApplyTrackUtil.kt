package com.obdatix.customer.jobs.job.track

import com.obdatix.common.track.TrackerHelper
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.lib.util.GsonUtil
import com.quanovan.qtracker.entity.EventEntity
import com.quanovan.qtracker.entity.ReferNodeEntity

/** The tracking of made applications. */
object ApplyTrackUtil {
    private const val APPLY_SUCCESS_POINT = "8245"

    /** An application from a job's detail: the job, and where the page was opened from (extras). */
    fun uploadApplySuccessTrack(detail: JobApplyDetail?, partJobId: Long, extras: Map<String, Any>, referNode: ReferNodeEntity?) {
        val event = EventEntity()
        event.pointId = APPLY_SUCCESS_POINT
        event.businessId = partJobId
        event.businessType = 1
        event.referNode = referNode
        val remark = HashMap<String, Any>(extras)
        detail?.virtualPartJobId?.let { remark["virtualPartJobId"] = it }
        event.remark = GsonUtil.GsonString(remark)
        event.timestamp = System.currentTimeMillis()
        TrackerHelper.trackerClickEvent(event)
    }

    /**
     * An application from a list: the job, the list's positions, its place in the list (index of
     * listIndex) and when the job was seen (timestamp).
     */
    fun uploadRootsApplySuccessTrack(
        partJobId: Long,
        positionFir: String,
        positionSec: String,
        positionThi: String,
        remark: Map<String, String>?,
        index: Int,
        listIndex: Int,
        timestamp: Long
    ) {
        val event = EventEntity()
        event.positionIdFir = positionFir
        event.positionIdSec = positionSec
        event.positionIdThi = positionThi
        event.businessId = partJobId
        event.businessType = 1
        event.remark = remark?.let { GsonUtil.GsonString(it) }
        event.distinctFields = hashMapOf<String, Any>("index" to index, "listIndex" to listIndex)
        event.timestamp = if (timestamp > 0) timestamp else System.currentTimeMillis()
        TrackerHelper.trackerClickEvent(event)
    }
}
