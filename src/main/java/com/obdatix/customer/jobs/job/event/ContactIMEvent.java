/*
 * Event tagged "contactIM" that carries no data, so only its type is meaningful.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("contactIM")
public class ContactIMEvent {

    public ContactIMEvent() {

    }
}
