package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * 支付成功
 *
 * @see FlutterEventName 该注解是flutter统一修改通信事件名
 */
@FlutterEventName("pay_order_success_notification")
public class PaySuccessEvent {

}
