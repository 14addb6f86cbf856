/*
 * Supplies the picture selector with a permission check and request step for the camera.
 * hasPermissions asks PermissionUtils about the first requested permission only. requestPermission
 * builds an instruction dialog and hands the request to PermissionChecker, with
 * PermissionResultAdapter closing the dialog and forwarding the outcome.
 */
package com.obdatix.common.util.media

import android.Manifest
import androidx.fragment.app.Fragment
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.view.dialog.PermissionInstructionsDialog

class CameraPermissionInterceptor : OnPermissionsInterceptListener {
    override fun hasPermissions(
        fragment: Fragment,
        permissionArray: Array<out String>
    ): Boolean {
        // Yields false while the fragment has no activity, so requireActivity is reached only when
        // one exists; entries after index 0 are not checked.
        val has = fragment.activity != null && PermissionUtils.checkSystemPermissionStatus(
            fragment.requireActivity(),
            permissionArray[0]
        )
        return has
    }

    override fun requestPermission(
        fragment: Fragment,
        permissionArray: Array<out String>,
        call: OnRequestPermissionListener
    ) {
        if (fragment.activity != null) {
            val permissionInstructionsDialog =
                PermissionInstructionsDialog(fragment.requireActivity())
                    .withPermissionName("相机权限说明")
                    .withPermissionInstructions("要授权相机权限，才可以上传或保存图片")
            // The dialog is always built but shown only for the camera, so the adapter's isShowing
            // check decides whether anything needs dismissing.
            if (permissionArray[0] == Manifest.permission.CAMERA) {
                permissionInstructionsDialog.show()
            }
            PermissionChecker.getInstance().requestPermissions(
                fragment,
                permissionArray,
                PermissionResultAdapter(permissionInstructionsDialog, call, permissionArray)
            )
        }
    }
}
