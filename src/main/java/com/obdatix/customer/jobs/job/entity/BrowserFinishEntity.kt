package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * The reward of a finished browse task: money for it (coins for actId "1594", yuan otherwise), and
 * for the cash task the target to withdraw and what is still missing.
 */
class BrowserFinishEntity(
    val actId: String? = null,
    val money: String? = null,
    val targetMoney: String? = null,
    val remainMoney: String? = null,
    val nextTaskType: String? = null
) : Serializable
