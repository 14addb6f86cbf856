/*
 * Bus event with tag 2 that carries whether the home tab's location view should show. The
 * constructor sets the flag, and the one-argument isLocationShow method overwrites it.
 */
package com.obdatix.customer.homepage.event;

import ext.bus.event.BusEvent;

import java.io.Serializable;

public class HomeTabShowEvent implements BusEvent.Event, Serializable {

    public boolean isLocationShow() {
        return mIsLocationShow;
    }

    public void isLocationShow(boolean mIsLocationShow) {
        this.mIsLocationShow = mIsLocationShow;
    }

    public boolean mIsLocationShow;

    public HomeTabShowEvent(boolean isShow) {
        this.mIsLocationShow = isShow;
    }

    @Override
    public int getTag() {
        return 2;
    }
}
