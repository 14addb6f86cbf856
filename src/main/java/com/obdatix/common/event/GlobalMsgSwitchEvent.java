package com.obdatix.common.event;

/** The user turned the in-app message banner on or off. */
public class GlobalMsgSwitchEvent {
    public final boolean isOpen;

    public GlobalMsgSwitchEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
