package com.obdatix.common.event;

/** The red point that guides to the push settings should be shown again or hidden. */
public class PushGuideRedPointRefreshEvent {
}
