package com.obdatix.customer.jobs.job.entity

/** Jobs like a job, to apply for together with it. */
class PartJobRecommend(val results: List<RecommendWorkEntity>? = null)
