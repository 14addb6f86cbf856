/*
 * Listens for app-wide bus events on behalf of a host activity and sends each one to a handler. A
 * real-name success posts a resume-changed event. Download and install events go through one
 * DownloadHelper, which is created lazily. A fine-location permission callback starts location,
 * and a successful location result refreshes the common params and the contact config. A
 * job-list-apply dialog event may request location permission and set a flag, so that the next
 * successful location reruns the apply check once. Nothing is received until register is called.
 */
package com.obdatix.customer.home

import android.text.TextUtils
import androidx.activity.ComponentActivity
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.entity.ModuleParams
import com.obdatix.common.event.FlutterPushGuideRedPointEvent
import com.obdatix.common.event.JobListApplyDialogEvent
import com.obdatix.common.event.RealNameAuthSuccessEvent
import com.obdatix.common.event.RequestPermissionCallbackEvent
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.SPUtil
import com.base.common.contact.ContactConfigHelper
import support.app.common.event.DownloadAppEvent
import support.app.common.event.InstallApkEvent
import com.obdatix.customer.jobs.job.manager.JobListApplyHelper
import com.obdatix.core.utils.LocationHelper
import lib.core.location.event.LocationEvent as LocationResultEvent
import com.obdatix.common.tool.TraceUtil as PermissionTracer
import shared.core.common.config.PrivacyConfig as PushConfig
import com.obdatix.common.event.PushGuideRedPointRefreshEvent
import lib.support.bus.RxBus as RxBus2

/**
 * 监听实名认证成功事件，主要用于刷新主页简历完整度
 * 监听 App 下载相关事件，统一在这里处理
 */
class GlobalEventHelper(val activity: ComponentActivity) {
    /**
     * Created on the first DownloadAppEvent with a non-empty URL; until then an InstallApkEvent
     * does nothing because of the safe call.
     */
    private var downloadHelper: DownloadHelper? = null
    /**
     * Set only inside the apply-dialog callback and cleared by the next successful
     * LocationResultEvent, so that result triggers exactly one follow-up apply check.
     */
    private var requestFromPreference = false

    fun register() {
        RxBus2.getInstance()
            .toObservable(
                activity,
                RealNameAuthSuccessEvent::class.java,
                DownloadAppEvent::class.java,
                InstallApkEvent::class.java,
                RequestPermissionCallbackEvent::class.java,
                LocationResultEvent::class.java,
                JobListApplyDialogEvent::class.java
            )
            .subscribe { event ->
                when (event) {
                    is RealNameAuthSuccessEvent -> {
                        // 实名认证成功之后简历完整度变化，发送此刷新事件
                        RxBus2.getInstance().post(UserResumeInfoChangedEvent())
                    }
                    is DownloadAppEvent -> {
                        downloadApp(event.downloadUrl, event.content)
                    }
                    is InstallApkEvent -> {
                        downloadHelper?.installPendingApk()
                    }
                    is RequestPermissionCallbackEvent -> {
                        // Only the fine-location callback is handled; location starts only when
                        // AppUtil reports it available, but the permission trace is recorded in
                        // both cases.
                        if ("ACCESS_FINE_LOCATION" == event.permissionName) {
                            if (AppUtil.isLocationAble(activity)) {
                                LocationHelper.getInstance(activity).startLocation()
                            }
                            PermissionTracer.tracePermission(activity)
                        }
                    }
                    is LocationResultEvent -> {
                        if (event.success) {
                            // The stored city id is turned into a string and put under the same
                            // key in both GeneralModule and ModuleParams, so both sets of common
                            // params carry it.
                            val locationCityId = SPUtil.getLocationCityId(activity).toString()
                            GeneralModule.addCommonParams("actualTownId", locationCityId)
                            ModuleParams.addCommonParams("actualTownId", locationCityId)
                            ContactConfigHelper.requestContactConfig(activity, false)
                            // The flag is reset before the call, so later location updates do not
                            // repeat the apply check.
                            if (requestFromPreference) {
                                requestFromPreference = false
                                JobListApplyHelper.ensureNeedJobListApply(activity, false, false, null)
                            }
                        }
                    }
                    is JobListApplyDialogEvent -> {
                        // The trailing lambda runs only if ensureNeedJobListApply invokes it; it
                        // sets the flag before requesting permission, so the resulting location
                        // success reruns the check with false, false and a null callback.
                        JobListApplyHelper.ensureNeedJobListApply(
                            activity,
                            event.isOneDayLimit(),
                            event.needDelay
                        ) {
                            requestFromPreference = true
                            JobListApplyHelper.requestLocationPermissionFromPreference(1883)
                        }
                    }
                }
            }
        // A sticky subscription, so a push-guide event posted before register is still delivered;
        // it updates the personalized setting, then posts a sticky refresh event.
        RxBus2.getInstance()
            .toObservableSticky(activity, FlutterPushGuideRedPointEvent::class.java)
            .subscribe { flutterPushGuideRedPointEvent ->
                PushConfig.setPERSONALIZED(flutterPushGuideRedPointEvent.personalizedPush)
                RxBus2.getInstance().postSticky(PushGuideRedPointRefreshEvent())
            }
    }

    private fun downloadApp(downloadUrl: String, noticeContent: String) {
        // An empty URL is ignored before any helper is created.
        if (TextUtils.isEmpty(downloadUrl)) return
        if (downloadHelper == null) {
            // The helper is added as a lifecycle observer only once, when it is created; later
            // downloads reuse the same instance.
            downloadHelper = DownloadHelper(activity).also { activity.lifecycle.addObserver(it) }
        }
        downloadHelper?.downloadApp(downloadUrl, noticeContent)
    }
}
