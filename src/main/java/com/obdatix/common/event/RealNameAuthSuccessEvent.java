package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 实名认证成功的通知
 *
 * @see FlutterEventName 该注解是flutter统一修改通信事件名
 */
@FlutterEventName("realNameAuthSuccess")
public class RealNameAuthSuccessEvent {
}
