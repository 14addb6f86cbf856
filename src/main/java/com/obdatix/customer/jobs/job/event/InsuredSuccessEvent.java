/*
 * Event tagged "insured_success" that carries no data, so only its type is meaningful.
 */
package com.obdatix.customer.jobs.job.event;

import com.obdatix.bus_annotation.FlutterEventName;

@FlutterEventName("insured_success")
public class InsuredSuccessEvent {

    public InsuredSuccessEvent( ) {

    }
}
