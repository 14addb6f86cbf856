/*
 * Bus event with no fields, told apart from other events only by tag 7.
 */
package com.obdatix.customer.homepage.event;

import ext.bus.event.BusEvent;

import java.io.Serializable;

public class ReceiveNewComerTicketEvent implements BusEvent.Event, Serializable {

    @Override
    public int getTag() {
        return 7;
    }
}
