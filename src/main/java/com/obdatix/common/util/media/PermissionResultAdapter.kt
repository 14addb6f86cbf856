/*
 * Bridges PermissionChecker's result to the selector's OnRequestPermissionListener: each outcome
 * first dismisses the instruction dialog if it is still showing, then reports the same permission
 * array with true for granted or false for denied.
 */
package com.obdatix.common.util.media

import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.obdatix.common.view.dialog.PermissionInstructionsDialog

class PermissionResultAdapter(
    private val permissionInstructionsDialog: PermissionInstructionsDialog,
    private val call: OnRequestPermissionListener,
    private val permissionArray: Array<out String>
) : PermissionResultCallback {
    override fun onDenied() {
        if (permissionInstructionsDialog.isShowing) {
            permissionInstructionsDialog.dismiss()
        }
        call.onCall(permissionArray, false)
    }

    override fun onGranted() {
        if (permissionInstructionsDialog.isShowing) {
            permissionInstructionsDialog.dismiss()
        }
        call.onCall(permissionArray, true)
    }
}
