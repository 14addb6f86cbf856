/*
 * Bundles home-screen helpers for one activity: lifecycle callbacks register and unregister view
 * tracking, mark the home page as shown and, on each resume, reset start-position keywords and set
 * LinkedME to immediate mode. A static method opens the location permission detail page, and a
 * lazily created calendar permission manager receives forwarded permission results.
 */
package com.obdatix.customer.home

import android.Manifest.permission.WRITE_CALENDAR
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.microquation.linkedme.android.LinkedME
import com.obdatix.lib.base.permission.PermissionComplianceManager

import lib.core.common.constant.AppFlags
import lib.core.common.tracker.view.ViewTracker
import com.obdatix.lib.router.api.util.PageJumper
import shared.core.track.ViewTrackerConfig

class HomeUtilHelper(val activity: ComponentActivity) : LifecycleObserver {

    companion object {
        /**
         * Passes name, description, title and state, all as strings, in the bundle for the
         * PERMISSION_DETAIL route.
         */
        fun jumpToPermissionSetting(activity: ComponentActivity) {
            val bundle = Bundle().apply {
                putString("name", "permissionLocation")
                putString("desc", "通过GPS芯片接收卫星的定位信息：定位，用于推荐您附近的职位")
                putString("title", "位置")
                putString("state", "2")
            }
            PageJumper.jumpPage(activity, "PERMISSION_DETAIL", bundle)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        ViewTracker.register(activity, null)
        AppFlags.hasHomePageShow = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ViewTracker.unregister()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        //首页上报events中，是否有带keywords，有就制空
        try {
            // Any exception here is swallowed, so resume still reaches the LinkedME call.
            ViewTrackerConfig.getInstance().builder.getStartPosition()?.setKeywords("")
        } catch (e: Exception) { }
        LinkedME.getInstance()?.run { setImmediate(true) }
    }

    private var mPermissionCalendarManager: PermissionComplianceManager? = null

    /**
     * Creates the manager on the first call and returns the same instance afterwards.
     */
    fun getPermissionCalendarManager(): PermissionComplianceManager? {
        if (mPermissionCalendarManager == null) {
            mPermissionCalendarManager = PermissionComplianceManager(PermissionComplianceManager.CODE_ACTIVITY, WRITE_CALENDAR)
        }
        return mPermissionCalendarManager
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results are dropped until getPermissionCalendarManager has created the manager.
        mPermissionCalendarManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
