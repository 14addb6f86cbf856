/*
 * Runs one step of a popup queue that asks the user for fine location permission, at most once per
 * instance. process keeps the queue and, on its first call, either finishes the step at once or
 * creates a LocationPermissionManager, attaches callbacks and shows its dialog. The callbacks
 * store the allow or refuse result through PermissionStatusUtil, report the permission state
 * through TraceUtil, and finish the step: at once, after a 2 s timer, or when a settings prompt
 * dialog is dismissed. The host must forward onRequestPermissionsResult here, and onDestroy
 * cancels a pending timer.
 */
package com.obdatix.customer.home.popupqueue.popitem

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer

import com.obdatix.base.QtsApplication as QtsUserApplication
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.common.component.IProcess
import com.obdatix.common.component.IQueue
import com.obdatix.lib.base.permission.LocationPermissionManager
import com.obdatix.lib.base.permission.PermissionCallback
import com.obdatix.lib.base.permission.PermissionComplianceManager
import com.obdatix.lib.base.permission.PermissionStatusUtil

import com.obdatix.common.util.log.Logger
import com.obdatix.core.utils.LocationHelper as LocationUtil
import com.obdatix.common.tool.Constants
import com.obdatix.common.tool.PopupUtil
import com.obdatix.common.tool.TraceUtil
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.common.dataengine.report.TraceReporter

class HomeLocationPermissionProcess(val activity: Activity) : IProcess() {

    private var queue: IQueue? = null
    /**
     * Set on the first process call, so a later call on the same instance finishes the step
     * without asking again.
     */
    private var hasCheckPermission: Boolean = false
    /**
     * Created only on the branch that shows the popup; while it is null, the listener setup,
     * dialog calls and forwarded results do nothing.
     */
    private var commonLPManager: LocationPermissionManager? = null
    /**
     * Non-null only while the 2 s wait after a grant is pending; cleared in onFinish and in
     * onDestroy.
     */
    private var locationCountDownTimer: CountDownTimer? = null

    private fun commonLocationPermissionCallback() {
        commonLPManager?.setPermissionListener(object : PermissionCallback {
            override fun onAllow() {
                PermissionStatusUtil.setAppPermission(QtsUserApplication.getInstance(),
                        PermissionComplianceManager.CODE_JOB_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, true)
                // With location services enabled the queue advances when the 2 s timer ends;
                // otherwise it advances right away.
                if (AppUtil.isLocationAble(QtsUserApplication.getInstance())) {
                    LocationUtil.getInstance(QtsUserApplication.getInstance()).startLocation()
                    locationCountDownStart()
                } else {
                    queue?.finish(this@HomeLocationPermissionProcess)
                }
                tracePermissionStatus()
            }

            override fun onMatch() {
                // Only dismisses the manager's dialog; the queue step is not finished here.
                commonLPManager?.dialogDismiss()
            }

            override fun onRefuse() {
                PermissionStatusUtil.setAppPermission(QtsUserApplication.getInstance(),
                        PermissionComplianceManager.CODE_JOB_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, false)
                queue?.finish(this@HomeLocationPermissionProcess)
                tracePermissionStatus()
            }

            // The refusal is stored as in onRefuse, but the step finishes only when the settings
            // prompt dialog is dismissed.
            override fun onNeverAsk() {
                PermissionStatusUtil.setAppPermission(QtsUserApplication.getInstance(),
                        PermissionComplianceManager.CODE_JOB_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, false)
                neverAskDialog()
                tracePermissionStatus()
            }
        })
    }

    private fun commonRequestLocationPermission() {
        // The exposure event is reported before the dialog is built and shown.
        TraceReporter.traceExposureEvent(TraceData(8245L, 2135L, -1L))
        commonLPManager?.run {
            buildDialog(activity)
            showDialog()
        }
    }

    private fun isLocationGranted(): Boolean =
            AppUtil.isOpenLocationPermission(QtsUserApplication.getInstance())

    private fun locationCountDownStart() {
        // Interval equals duration, so onTick has no work to do; onFinish fires after 2000 ms and
        // releases the queue.
        locationCountDownTimer = object : CountDownTimer(2000, 2000) {
            override fun onFinish() {
                locationCountDownTimer = null
                queue?.finish(this@HomeLocationPermissionProcess)
            }

            override fun onTick(millisUntilFinished: Long) {
            }

        }.start()
    }

    private fun neverAskDialog() {
        val commonDialog = CommonDialog(activity).apply {
            setTitle("开启定位 优先入职")
            setMsg("请前往系统设置开启定位，为您精准匹配周边热招职位，快速上岗赚高薪！")
            // The back key cannot close it, so the queue waits until the dialog is dismissed in
            // some other way.
            setCancelable(false)
            setOnDismissListener { queue?.finish(this@HomeLocationPermissionProcess) }
        }
        commonDialog.show()
    }

    private fun requestLocationPermission() {
        // Three outcomes: popup shown, popup skipped (PopupUtil says no, or STATUS_FLAG is "1" or
        // "11"), or permission already granted.
        if (!isLocationGranted()) {
            if (PopupUtil.isCanOpen(QtsUserApplication.getInstance(), DIALOG_KEY)
                    && "1" != Constants.STATUS_FLAG
                    && "11" != Constants.STATUS_FLAG) {
                commonLPManager = LocationPermissionManager()
                commonLocationPermissionCallback()
                commonRequestLocationPermission()
                // The queue is told a popup is showing while this step stays open until a callback
                // finishes it.
                queue?.markHasShowPopup()
            } else {
                queue?.finish(this)
                tracePermissionStatus()
            }
        } else {
            queue?.finish(this)
            tracePermissionStatus()
            // Location is already granted, so a new fix is requested only when
            // isOver5MinutesLocation returns true.
            if (LocationUtil.isOver5MinutesLocation((QtsUserApplication.getInstance())))
                LocationUtil.getInstance(QtsUserApplication.getInstance()).startLocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun tracePermissionStatus() {
        // 上报APP定位服务状态
        TraceUtil.tracePermission(activity.applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from calling queue.finish after this process is destroyed.
        locationCountDownTimer?.run {
            this.cancel()
            locationCountDownTimer = null
        }
    }

    /**
     * Must be called from the host Activity's permission result so the manager can dispatch
     * onAllow, onRefuse or onNeverAsk.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        commonLPManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun process(queue: IQueue) {
        this.queue = queue
        Logger.e("---HomePopupHelper--> ", "HomeLocationPermission process")
        if (hasCheckPermission) {
            queue.finish(this)
        } else {
            hasCheckPermission = true
            requestLocationPermission()
            // Read after requestLocationPermission, so the open date is saved only while no value
            // is stored under DIALOG_KEY; later first runs leave it unchanged.
            if (!hasReqLocationPermission)
                PopupUtil.saveOpenDate(QtsUserApplication.getInstance(), DIALOG_KEY)
        }
    }

    companion object {
        const val DIALOG_KEY = "HOME_LOCATION_PERMISSION_DIALOG_KEY"

        /**
         * Read from storage on each access, so the date saved under DIALOG_KEY on the first run
         * counts at once.
         */
        val hasReqLocationPermission
            get() = SPUtil.getStringPopupValue(QtsUserApplication.getInstance(),
                    DIALOG_KEY, null) != null
    }
}
