package com.obdatix.customer.jobs.job.entity

/** An option of a screening question. */
class Answer(val id: Int, val title: String?, var checked: Boolean)
