package com.obdatix.selectcity.event

import com.obdatix.bus_annotation.FlutterEventName

/** 城市选择变更事件 */
@FlutterEventName("city_changed_event")
class CityChangedEvent
