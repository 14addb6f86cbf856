/*
 * Bus event with tag 3 that asks the home screen to switch tabs; the target tab travels as the
 * String given to the constructor.
 */
package com.obdatix.customer.homepage.event;

import ext.bus.event.BusEvent;

import java.io.Serializable;

/**
 * 请求相应的tab切换
 */
public class RequestHomeTabChangeEvent implements BusEvent.Event, Serializable {

    public String targetTab;

    public RequestHomeTabChangeEvent(String index) {
        targetTab = index;
    }

    @Override
    public int getTag() {
        return 3;
    }
}
