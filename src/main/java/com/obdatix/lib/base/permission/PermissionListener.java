package com.obdatix.lib.base.permission;

import java.util.List;

/**
 * Outcome of a permission request made through PermissionComplianceManager.
 */
public interface PermissionListener {
    void onGranted();

    /**
     * @param deniedList the permissions the user did not grant
     */
    void onDenied(List<String> deniedList);
}
