package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/** A job recommended under a job's detail. */
class RecommendWorkEntity(
    val partJobId: Long = 0,
    val title: String? = null,
    val salary: String? = null
) : Serializable
