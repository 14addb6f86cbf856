package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * A job as the native detail list shows it, floor by floor (WorkDetailTransform): floors, when the
 * server gives them, is the order of the floors; the flags pick the title and floor variants.
 */
class WorkDetailEntity(
    val partJobId: Long = 0,
    val activityId: Long = 0,
    val title: String? = null,
    val salary: String? = null,
    val settlement: String? = null,
    val workDate: String? = null,
    val addressDetail: String? = null,
    val jobDesc: String? = null,
    val companyName: String? = null,
    val partJobProcess: String? = null,
    val qingtuanbaoProctionUrl: String? = null,
    val isAppPlay: Boolean = false,
    val isOnlineJob: Boolean = false,
    val isAnchor: Boolean = false,
    val isEducation: Boolean = false,
    var floors: MutableList<Int>? = null
) : Serializable
