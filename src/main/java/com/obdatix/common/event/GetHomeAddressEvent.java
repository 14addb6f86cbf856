package com.obdatix.common.event;

/**
 * The home page has stored the address it shows (SPUtil.getHomePageAddress); needUpdate is true when
 * the location has just become known.
 */
public class GetHomeAddressEvent {
    public boolean needUpdate;

    public GetHomeAddressEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
