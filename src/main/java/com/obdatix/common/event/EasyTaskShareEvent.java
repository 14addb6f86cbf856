package com.obdatix.common.event;

/** An easy task was shared. */
public class EasyTaskShareEvent {
}
