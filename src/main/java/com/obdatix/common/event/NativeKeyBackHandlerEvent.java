package com.obdatix.common.event;

import com.obdatix.bus_annotation.FlutterEventName;

/**
 * A page takes over the back key (disable true: the key goes to the page as its "nativeKeyBack" event) or
 * gives it back. Pages post it through the bridge's "notify" under the name below.
 */
@FlutterEventName("nativeKeyBackHandler")
public class NativeKeyBackHandlerEvent {
    private boolean disable;

    public boolean getDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
