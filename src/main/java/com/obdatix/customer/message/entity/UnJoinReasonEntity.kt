package com.obdatix.customer.message.entity

/** The reasons offered when a user answers "未入职" to a job's feedback card. */
class UnJoinReasonEntity(val reasons: List<ReasonTag>? = null)
