package com.obdatix.common.event;

/** A part-time job was shared. */
public class ShareSuccessEvent {
}
