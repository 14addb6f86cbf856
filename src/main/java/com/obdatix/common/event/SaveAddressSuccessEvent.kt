/*
 * Marker event with no data, tagged with Flutter event save_user_address_success.
 */
package com.obdatix.common.event

import com.obdatix.bus_annotation.FlutterEventName

@FlutterEventName("save_user_address_success")
class SaveAddressSuccessEvent
