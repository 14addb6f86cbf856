package com.obdatix.customer.jobs.job.entity

/** The ad shown while applying: isView when there is one, codeId the ad slot. */
class ApplyADEntity(val isView: Boolean? = null, val codeId: String? = null)
