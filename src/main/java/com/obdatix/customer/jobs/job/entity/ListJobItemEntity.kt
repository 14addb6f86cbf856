package com.obdatix.customer.jobs.job.entity

/** A job picked in the one-click apply list: its tab, its place in the list, when it was seen. */
class ListJobItemEntity(
    val partJobId: Long,
    val checkedJobsTabName: String?,
    val index: Int,
    val listIndex: Int,
    val timestamp: Long?
)
