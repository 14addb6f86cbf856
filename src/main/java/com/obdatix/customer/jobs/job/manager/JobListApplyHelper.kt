package com.obdatix.customer.jobs.job.manager

import android.Manifest
import android.app.Activity
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.util.SPUtil
import com.obdatix.lib.router.api.util.PageJumper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * When the one-click apply list (jobs near the user to apply to at once) opens. In daily mode it
 * opens at most once a day. It lists jobs around the user, so without the location permission it
 * first asks for it through needLocation; the location result then asks again. The list itself is a
 * page of the job-detail part of the app, opened by its jump key.
 */
object JobListApplyHelper {
    private const val SHOWN_DAY_KEY = "JOB_LIST_APPLY_SHOWN_DAY"
    private const val JUMP_KEY = "JOB_LIST_APPLY"
    private var activity = WeakReference<Activity>(null)

    fun ensureNeedJobListApply(activity: Activity, oneDayLimit: Boolean, needDelay: Boolean, needLocation: (() -> Unit)?) {
        this.activity = WeakReference(activity)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        if (oneDayLimit && today == SPUtil.getStringPopupValue(activity, SHOWN_DAY_KEY, null)) {
            return
        }
        if (!PermissionUtils.checkSystemPermissionStatus(activity, Manifest.permission.ACCESS_FINE_LOCATION) && needLocation != null) {
            needLocation()
            return
        }
        if (oneDayLimit) {
            SPUtil.setStringPopupValue(activity, SHOWN_DAY_KEY, today)
        }
        val open = Runnable { PageJumper.jumpPage(activity, JUMP_KEY, null) }
        if (needDelay) {
            activity.window.decorView.postDelayed(open, DELAY_MILLIS)
        } else {
            open.run()
        }
    }

    /** Asks the system for the location permission, from the page that last asked for the list. */
    fun requestLocationPermissionFromPreference(requestCode: Int) {
        val page = activity.get() ?: return
        PermissionUtils.requestSystemPermission(page, requestCode,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    private const val DELAY_MILLIS = 1000L
}
