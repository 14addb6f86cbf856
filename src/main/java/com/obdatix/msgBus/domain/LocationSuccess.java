package com.obdatix.msgBus.domain;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 功能描述: 返回flutter，定位成功
 */
@FlutterEventName("location_success")
public class LocationSuccess {

}
