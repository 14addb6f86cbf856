package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * A stored application. feeApply: the job has a fee, and the application counts once it is paid;
 * transitUrl, when set, is the page shown after applying.
 */
class ApplySuccessEntity(
    val partJobId: String = "",
    val partJobApplyId: String = "",
    val feeApply: Boolean = false,
    val transitUrl: String? = null
) : Serializable
