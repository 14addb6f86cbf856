/*
 * A data-free event, tagged with the name "message_submit_success_notification".
 */
package com.obdatix.customer.jobs.job.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName("message_submit_success_notification")
class LeaveMessageRefreshEvent
