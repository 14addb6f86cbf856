package com.obdatix.lib.base.permission;

/**
 * Outcome of the location permission request made through LocationPermissionManager.
 */
public interface PermissionCallback {
    /** the system answered the request; the host closes the explanation dialog */
    void onMatch();

    /** location permission granted (precise or approximate) */
    void onAllow();

    /** declined in the app's dialog or in the system prompt */
    void onRefuse();

    /** denied with "don't ask again": only the system settings can grant it now */
    void onNeverAsk();
}
