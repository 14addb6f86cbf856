/*
 * Marker event with no data, tagged with Flutter event QTSAlipayInsurePageLoadComplete.
 */
package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName(value = "QTSAlipayInsurePageLoadComplete")
class JobDetailInsureLoadCompleteEvent
