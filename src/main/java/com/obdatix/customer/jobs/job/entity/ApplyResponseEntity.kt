package com.obdatix.customer.jobs.job.entity

/** The answer to applying for a job together with recommended ones: the applications made. */
class ApplyResponseEntity(val applySuccessList: List<ApplySuccessEntity>? = null)
