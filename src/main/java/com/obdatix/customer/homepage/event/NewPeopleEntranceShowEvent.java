/*
 * Bus event with no data, told apart from other events only by tag 4.
 */
package com.obdatix.customer.homepage.event;

import ext.bus.event.BusEvent;

import java.io.Serializable;

public class NewPeopleEntranceShowEvent implements BusEvent.Event, Serializable {


    @Override
    public int getTag() {
        return 4;
    }
}
