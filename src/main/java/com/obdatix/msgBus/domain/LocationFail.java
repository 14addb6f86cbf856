package com.obdatix.msgBus.domain;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 功能描述: 返回flutter，定位失败
 */
@FlutterEventName("location_fail")
public class LocationFail {
}
