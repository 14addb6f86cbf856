/*
 * Checks one runtime permission and reports the outcome to a PermissionRequestCallback, using a
 * headless fragment to receive the system result. setPermission and setCallback must be called
 * before the fragment attaches, because onAttach reads both. If the permission is already held, it
 * reports granted at once. Otherwise it requests the permission and waits for
 * onRequestPermissionsResult, then removes itself.
 */
package com.obdatix.common.util.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.obdatix.common.util.PermissionUtils

class PermissionRequestCallbackFragment : Fragment() {
    private var callback: PermissionRequestCallback? = null
    private var permission: String? = null

    private fun removeSelf() {
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching with no live activity, or with no permission set, exits without calling the
        // callback at all.
        if (null == activity || requireActivity().isDestroyed) {
            removeSelf()
            return
        }
        if (permission.isNullOrEmpty()) {
            removeSelf()
            return
        }
        if (PermissionUtils.checkSystemPermissionStatus(context, permission!!)) {
            callback?.granted()
            removeSelf()
        } else {
            requestPermissions(arrayOf(permission!!), 999)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry is read because exactly one permission was requested. An empty
        // array, which Android returns when the request is interrupted, counts as denied.
        if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback?.granted()
        } else {
            callback?.denied()
        }
        removeSelf()
    }

    fun setCallback(callback: PermissionRequestCallback?) {
        this.callback = callback
    }

    fun setPermission(permission: String) {
        this.permission = permission
    }
}
