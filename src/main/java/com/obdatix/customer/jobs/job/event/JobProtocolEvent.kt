package com.obdatix.customer.jobs.job.event

import com.obdatix.bus_annotation.FlutterEventName

/** The employer's sign-up agreement text, for the detail page's body. */
@FlutterEventName("job_protocol_notification")
class JobProtocolEvent(val remark: String)
