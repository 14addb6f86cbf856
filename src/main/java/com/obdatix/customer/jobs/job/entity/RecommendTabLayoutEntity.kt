package com.obdatix.customer.jobs.job.entity

/** The recommendations' tab row: the second tab only when isShowRecommend2. */
class RecommendTabLayoutEntity(val isShowRecommend2: Boolean)
