package com.obdatix.common.event;

/**
 * A permission the system granted, posted by the page that asked: the permission's short name, e.g.
 * "ACCESS_FINE_LOCATION".
 */
public class RequestPermissionCallbackEvent {
    private String permissionName;

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
