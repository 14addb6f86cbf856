package com.obdatix.customer.jobs.job.entity

/** The options chosen for one screening question, as sent: optionIds joined by commas. */
class OptionEntity(val questionId: Int, val optionIds: String)
