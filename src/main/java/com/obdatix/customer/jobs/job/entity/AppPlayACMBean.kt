package com.obdatix.customer.jobs.job.entity

/** The remote config of the play jobs' detail: the tips the sign-in dialog lists. */
class AppPlayACMBean {
    var reportTips: List<String>? = null
}
