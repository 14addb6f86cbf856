/*
 * A serializable pair of a bizCode string and its BizData.
 */
package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

class BizRedirectConfig(val bizCode:String, val bizData:BizData):Serializable
