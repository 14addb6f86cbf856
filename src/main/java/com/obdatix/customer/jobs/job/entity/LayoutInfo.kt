package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * Which layout the detail page was drawn with (the detail answer's "layoutInfo"); it goes as it is
 * with the page's tracking and with an application's success report.
 */
class LayoutInfo(val layoutId: String? = null) : Serializable
