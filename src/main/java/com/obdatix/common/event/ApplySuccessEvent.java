package com.obdatix.common.event;

/** A part-time job application went through (the web pages' easy tasks listen for it). */
public class ApplySuccessEvent {
}
