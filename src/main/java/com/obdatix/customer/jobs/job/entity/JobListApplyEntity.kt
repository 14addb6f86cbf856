package com.obdatix.customer.jobs.job.entity

/** The jobs of the one-click apply list to apply for, with the fields sent with each. */
class JobListApplyEntity(
    val hasEditParams: Boolean,
    val params: HashMap<String, String>,
    val applyJobList: List<ListJobItemEntity>
)
