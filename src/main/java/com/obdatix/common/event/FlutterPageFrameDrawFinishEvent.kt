/*
 * Marker event with no data, tagged with the Flutter event name frameDrawFinish.
 */
package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName("frameDrawFinish")
class FlutterPageFrameDrawFinishEvent
