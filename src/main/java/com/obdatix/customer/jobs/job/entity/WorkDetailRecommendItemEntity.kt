package com.obdatix.customer.jobs.job.entity

import com.obdatix.common.entity.TrackPositionIdEntity

/** One recommended job row: its rank (from 1), the job, and where it is tracked. */
class WorkDetailRecommendItemEntity(
    val rank: Int,
    val work: RecommendWorkEntity,
    val trackPosition: TrackPositionIdEntity
)
