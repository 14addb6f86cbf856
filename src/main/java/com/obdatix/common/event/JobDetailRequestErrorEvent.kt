package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

/** The detail page's Flutter body could not load the job partJobId. */
@FlutterEventName("jobDetailRequestError")
class JobDetailRequestErrorEvent(val partJobId: String? = null)
