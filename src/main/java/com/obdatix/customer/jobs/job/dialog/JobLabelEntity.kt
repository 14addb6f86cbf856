package com.obdatix.customer.jobs.job.dialog

/** A tab of the one-click apply list: a job label the user is interested in, and its name. */
class JobLabelEntity(val labelId: String, val name: String)
