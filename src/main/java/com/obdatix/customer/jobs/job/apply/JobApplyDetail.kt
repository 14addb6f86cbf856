package com.obdatix.customer.jobs.job.apply

import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.PayInfoEntity
import java.io.Serializable

/**
 * What an apply chain needs of a job, taken from its detail (fromJobDetail). The fields that change
 * while the page is open (button state, the application, the time left to pay) can be updated in
 * place; virtualPartJobId is set when a virtual job was swapped for its real one.
 */
class JobApplyDetail(
    val partJobId: Long,
    val title: String?,
    var buttonStatus: String?,
    var partJobApplyId: Long?,
    var realPartJobId: Long?,
    var remainPayTime: Long?,
    val isVirtualJob: Boolean,
    val isOnlineJob: Boolean,
    val isOfflineJob: Boolean,
    val latitude: Double,
    val longitude: Double,
    val distance: JobDetail.Distance?,
    val company: JobDetail.Company?,
    val confirmInfo: JobDetail.ConfirmInfo?,
    val payInfo: PayInfoEntity?,
    val customizeApplyProcess: JobDetail.CustomizeApplyProcess?
) : Serializable {
    var virtualPartJobId: Long? = null

    /** the job id that pages refresh by */
    val refreshJobId: String
        get() = partJobId.toString()

    companion object {
        fun fromJobDetail(detail: JobDetail): JobApplyDetail = JobApplyDetail(
            detail.partJobId, detail.title, detail.buttonStatus, detail.partJobApplyId, detail.realPartJobId,
            detail.remainPayTime, detail.isVirtualJob, detail.isOnlineJob, detail.isOfflineJob, detail.latitude,
            detail.longitude, detail.distance, detail.company, detail.detailConfirm, detail.payInfo,
            detail.customizeApplyProcess
        )
    }
}
