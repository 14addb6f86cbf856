package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/** A browse task begun on a job: browser when it counts down browserSeconds for money (its reward). */
class BrowserResp(
    val browser: Boolean = false,
    val browserSeconds: Int = 0,
    val money: String = ""
) : Serializable
