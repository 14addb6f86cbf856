package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * The fee of a paid job: payJob when the rushed price applies instead of the original one, and the
 * sign-up button's text.
 */
class PayInfoEntity(
    val payJob: Boolean? = null,
    val rushPrice: Double? = null,
    val originPrice: Double? = null,
    val buttonName: String? = null
) : Serializable
