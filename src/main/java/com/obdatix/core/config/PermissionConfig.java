package com.obdatix.core.config;

/** Keys under which permission prompts record when they last opened (DialogOpenUtils: once a day). */
public class PermissionConfig {
    /** the job map's location permission dialog */
    public static final String MAP_LOCATION_PERMISSION_DIALOG_KEY = "mapLocationPermissionDialog";
}
