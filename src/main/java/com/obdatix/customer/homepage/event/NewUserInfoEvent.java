/*
 * Bus event with tag 5 that hands one NewPeopleResourceEntity.NewUserInfo to listeners; the
 * constructor stores the reference as given, null included.
 */
package com.obdatix.customer.homepage.event;

import com.obdatix.customer.homepage.entity.NewPeopleResourceEntity;

import ext.bus.event.BusEvent;

import java.io.Serializable;

public class NewUserInfoEvent implements BusEvent.Event, Serializable {

    public NewPeopleResourceEntity.NewUserInfo userInfo;


    public NewUserInfoEvent(NewPeopleResourceEntity.NewUserInfo userInfo) {
        this.userInfo = userInfo;

    }

    @Override
    public int getTag() {
        return 5;
    }
}
