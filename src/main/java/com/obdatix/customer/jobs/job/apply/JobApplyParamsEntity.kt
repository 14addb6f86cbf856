package com.obdatix.customer.jobs.job.apply

/** Fields sent with an application besides the job; hasChangeUserInfo when they change the profile. */
open class JobApplyParamsEntity {
    var params: HashMap<String, String>? = null
    var hasChangeUserInfo: Boolean? = null
}
