package com.obdatix.customer.jobs.job.util

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.LayoutInfo
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity
import com.obdatix.lib.util.GsonUtil

/**
 * The job detail page's tracking: the bottom bar's sign-up and chat buttons, reported with the job,
 * where the page was opened from (jobSource, jobPropId, extraInfo), its layout and the page's remark
 * fields (remarkMap).
 */
class WorkDetailTraceDataUtil {
    var workDetailEntity: JobDetail? = null
    var jobSource = 0
    var jobPropId = 0
    var extraInfo: Map<String, Any>? = null
    private var layoutInfo: LayoutInfo? = null
    val remarkMap: HashMap<String, String> by lazy { HashMap<String, String>() }

    fun setLayoutInfo(layoutInfo: LayoutInfo?) {
        this.layoutInfo = layoutInfo
    }

    /** the remark the page was opened with, as JSON fields, added to remarkMap */
    fun setRemark(remark: String?) {
        if (remark.isNullOrEmpty()) return
        try {
            GsonUtil.Gson2MutiMap(remark)?.forEach { (key, value) -> remarkMap[key] = value.toString() }
        } catch (e: Exception) {
        }
    }

    fun signInTrace(buttonClick: Boolean, noticeClick: Boolean) {
        report(if (noticeClick) POSITION_NOTICE else POSITION_SIGN_IN, buttonClick, workDetailEntity?.partJobId)
    }

    fun chatTrace(buttonClick: Boolean, partJobId: Long?) {
        report(POSITION_CHAT, buttonClick, partJobId)
    }

    private fun report(positionThi: Long, click: Boolean, partJobId: Long?) {
        val traceData = TraceData(traceDataPositionFir, POSITION_BOTTOM_BAR, positionThi)
        partJobId?.let {
            traceData.businessId = it
            traceData.businessType = 1
            traceData.setPartJobId(it)
        }
        val remark = HashMap<String, Any>(remarkMap)
        layoutInfo?.let { remark["layoutInfo"] = it }
        if (jobSource > 0) remark["jobSource"] = jobSource
        if (jobPropId > 0) remark["propId"] = jobPropId
        extraInfo?.let { remark["extraInfo"] = it }
        traceData.remark = GsonUtil.GsonString(remark)
        if (click) TraceReporter.traceClickEvent(traceData) else TraceReporter.traceExposureEvent(traceData)
    }

    companion object {
        /** the detail page's position in the tracking */
        const val traceDataPositionFir = 1001L
        /** the native detail list of an education job, tracked as a page of its own */
        private const val EDUCATION_POSITION_FIR = 1101L
        private const val POSITION_BOTTOM_BAR = 1010L
        private const val POSITION_SIGN_IN = 1L
        private const val POSITION_CHAT = 2L
        private const val POSITION_NOTICE = 3L

        fun getTraceDataPositionFir(workDetail: WorkDetailEntity?): Long =
            if (workDetail?.isEducation == true) EDUCATION_POSITION_FIR else traceDataPositionFir
    }
}
