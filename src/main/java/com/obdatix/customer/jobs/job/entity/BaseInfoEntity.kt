package com.obdatix.customer.jobs.job.entity

/** The user's profile as the apply form reads it: sex "MALE"/"FEMALE", birthday "yyyy-MM", educationType a code. */
class BaseInfoEntity(
    val name: String? = null,
    val sex: String? = null,
    val birthday: String? = null,
    val educationType: String? = null
)
