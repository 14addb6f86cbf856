package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * The employer's sign-up agreement: result 2 asks the user to agree (title, protocolLink), 1 is
 * agreed already; remark is its text for the page.
 */
class SignInProtocolEntity(
    val result: Int? = null,
    val title: String? = null,
    val protocolLink: String? = null,
    val remark: String? = null
) : Serializable
