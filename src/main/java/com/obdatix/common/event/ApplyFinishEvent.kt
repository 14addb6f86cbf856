package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

/** An application for partJobId ended: success once it is made (and paid, for a paid job). */
@FlutterEventName("apply_finish_notification")
class ApplyFinishEvent(val success: Boolean, val partJobId: String)
