package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/** The data a business redirect (BizRedirectConfig) carries. */
class BizData : Serializable
