package com.obdatix.common.event;

/** The user turned vibration on new messages on or off. */
public class GlobalMsgVibrateSwitchEvent {
    public final boolean isOpen;

    public GlobalMsgVibrateSwitchEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
