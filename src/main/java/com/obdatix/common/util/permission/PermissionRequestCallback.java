package com.obdatix.common.util.permission;

/** The answer to PermissionRequestCallbackFragment's one permission request. */
public interface PermissionRequestCallback {
    void granted();

    void denied();
}
