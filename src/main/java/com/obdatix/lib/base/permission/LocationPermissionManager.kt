package com.obdatix.lib.base.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.Settings
import com.obdatix.common.component.dialog.PermissionDialogTypeEnum
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.common.widget.dialog.TopImageDialog

/**
 * Asks for the location permission: buildDialog/showDialog explain why, "立即开启" makes the system
 * request (the dialog stays up until the host, told by onMatch, closes it), "暂不开启" closes it as
 * a refusal. The host passes its onRequestPermissionsResult here; the outcome goes to the listener.
 * showRefuseDialog points a user who refused to the system settings.
 */
class LocationPermissionManager {

    /** the explanation dialog made by buildDialog */
    var mDialog: Dialog? = null

    /** set by the home page when the dialog was asked for from its local-jobs tab */
    var isHomeNeedGoLocalTab = false

    private var permissionListener: PermissionCallback? = null
    private var refuseDialog: Dialog? = null
    private var activity: Activity? = null

    fun setPermissionListener(listener: PermissionCallback?) {
        permissionListener = listener
    }

    fun buildDialog(activity: Activity) {
        this.activity = activity
        mDialog?.dismiss()
        mDialog = TopImageDialog(activity).apply {
            setTopImg(PermissionDialogTypeEnum.LOCATION)
            setTitle("开启定位权限")
            setMsg(PermissionComplianceManager.getSectionTips(PermissionComplianceManager.CODE_JOB_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            setTopBtnText("立即开启")
            setBottomBtnText("暂不开启")
            setClickListener({ di, _ ->
                di.dismiss()
                permissionListener?.onRefuse()
            }, { _, _ ->
                requestPermission(activity)
            })
            setCancelable(false)
        }
    }

    fun showDialog() {
        val dialog = mDialog ?: return
        if (activity?.isFinishing != true && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun dialogDismiss() {
        if (mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }

    /**
     * Returns without asking when the result is not for this manager's request.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        val listener = permissionListener ?: return
        listener.onMatch()
        val granted = permissions.indices.any { grantResults.getOrNull(it) == PERMISSION_GRANTED }
        val activity = activity
        when {
            granted -> listener.onAllow()
            activity != null && !PermissionUtils.shouldShowRequestPermissionRationaleState(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) -> listener.onNeverAsk()
            else -> listener.onRefuse()
        }
    }

    fun showRefuseDialog(activity: Activity) {
        if (activity.isFinishing || refuseDialog?.isShowing == true) {
            return
        }
        refuseDialog = CommonDialog(activity).apply {
            setTitle("定位权限未开启")
            setMsg("请前往系统设置开启定位权限，为您推荐附近的兼职")
            tvCommit.text = "去设置"
            setClickListener(null) { di, _ ->
                di.dismiss()
                toSetting(activity)
            }
            show()
        }
    }

    fun refuseDialogDismiss() {
        if (refuseDialog?.isShowing == true) {
            refuseDialog?.dismiss()
        }
        refuseDialog = null
    }

    private fun requestPermission(activity: Activity) {
        // Already granted (the app's own switch was off): answer at once, as the system would.
        if (PermissionUtils.checkSystemPermissionStatus(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            onRequestPermissionsResult(
                REQUEST_CODE, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PERMISSION_GRANTED)
            )
            return
        }
        PermissionUtils.requestSystemPermission(
            activity, REQUEST_CODE,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }

    private fun toSetting(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + activity.packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /** distinct from PermissionComplianceManager's, as some hosts pass results to both */
        const val REQUEST_CODE = 0xFFFE
    }
}
