package com.obdatix.customer.jobs.job.apply

/** The application the apply dialogs put together. */
class JobApplyRequest : JobApplyParamsEntity()
