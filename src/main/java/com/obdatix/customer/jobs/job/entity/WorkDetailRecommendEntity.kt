package com.obdatix.customer.jobs.job.entity

/** The recommendations under a job's detail: the first tab's jobs, and the second tab's when shown. */
class WorkDetailRecommendEntity(
    val recommendWorkList1: List<RecommendWorkEntity>? = null,
    val recommendWorkList2: List<RecommendWorkEntity>? = null,
    val isShowRecommend2: Boolean = false
)
