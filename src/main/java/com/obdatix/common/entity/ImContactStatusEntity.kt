package com.obdatix.common.entity

/** Whether the employer of a job can be contacted: companyIsInBlack when its account is blocked. */
class ImContactStatusEntity(val companyIsInBlack: Boolean? = null)
