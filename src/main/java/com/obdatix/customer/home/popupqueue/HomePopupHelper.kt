/*
 * Queues the home page popups in a QueueProcess and runs them in order, with the
 * location-permission popup first and the startup and new-man/activity popups after it. The queue
 * is started on ON_RESUME only when everything in it has finished, and it is destroyed on
 * ON_DESTROY. Permission results are passed to the location item. A different-city tip is pushed
 * in out of order whenever a successful location event reports another city or address, and an
 * address switch dismisses it.
 */
package com.obdatix.customer.home.popupqueue

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obdatix.common.component.QueueProcess
import com.obdatix.common.entity.AddressEntity
import com.obdatix.customer.home.popupqueue.popitem.HomeLocationPermissionProcess
import com.obdatix.customer.home.popupqueue.popitem.NewManOrActivityPopupProcess

import app.base.common.event.AddressSwitchEvent
import com.obdatix.common.component.IProcess
import app.base.customer.home.popup.item.DiffCityTipProcess
import app.base.customer.home.popup.item.PushOpenTipProcess
import app.base.customer.home.popup.item.StartupPopupProcess
import lib.core.location.event.LocationEvent
import lib.support.bus.RxBus as MessageBus

class HomePopupHelper(val activity: ComponentActivity) : LifecycleObserver {
    private val queueProcess by lazy { QueueProcess() }
    private val homeLocationPermissionProcess by lazy { HomeLocationPermissionProcess(activity) }
    //非同城
    private var diffCityTipProcess: DiffCityTipProcess? = null
    //推送权限引导
    private val pushOpenTipProcess by lazy { PushOpenTipProcess(activity) }

    init {
        //定位权限窗口最先展示
        add(homeLocationPermissionProcess)
        //第二个展示
        add(StartupPopupProcess(activity))
        add(NewManOrActivityPopupProcess(activity))
        //拦截器 可以继续执行下一任务的时机
        queueProcess.setCanProcessNextListener {
            // Returns true for the location-permission item itself; for any other item it returns
            // HomeLocationPermissionProcess.hasReqLocationPermission, so the later popups wait
            // until that flag is set.
            if (it is HomeLocationPermissionProcess) true else HomeLocationPermissionProcess.hasReqLocationPermission
        }
        //监听非同城变化
        MessageBus.getInstance().toObservable(activity, LocationEvent::class.java, AddressSwitchEvent::class.java).subscribe {
            when (it) {
                is LocationEvent -> {
                    if (it.success) {
                        //同地址 不展示
                        if (!(DiffCityTipProcess.isTheSameCity(activity) && DiffCityTipProcess.isTheSameAddress(activity))) {
                            showDiffCityTip(it.locationAddress)
                        }
                    }
                }
                //切换地址
                is AddressSwitchEvent -> {
                    dismissDiffCityTip()
                }
            }
        }
    }

    //地址切换取消
    private fun dismissDiffCityTip() {
        diffCityTipProcess?.dismissDiffCityTip()
    }

    //地址切换时需要立即弹出
    private fun showDiffCityTip(addressEntity: AddressEntity) {
        // Each event replaces the previous tip, so the latest address is shown.
        diffCityTipProcess?.dismissDiffCityTip()
        diffCityTipProcess = DiffCityTipProcess(activity, addressEntity)
        // addImmediate skips the duplicate check done in add, so each new tip object goes into the
        // queue at once.
        addImmediate(diffCityTipProcess!!)
    }

    fun add(item: IProcess) {
        // Duplicates are dropped: calling showPushOpenTip twice adds the same lazy
        // pushOpenTipProcess only once while containerProcess still finds it.
        if (queueProcess.containerProcess(item).not()) {
            queueProcess.add(item)
        }
    }

    fun addImmediate(item: IProcess) {
        queueProcess.addImmediate(item)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        queueProcess.onDestroy()
    }

    /**
     * 位置权限回调给特定的弹窗处理任务
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Every permission result is forwarded with its requestCode unchanged; no filtering
        // happens here.
        homeLocationPermissionProcess.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * 0.恢复队列任务
     * 1.检查非同城弹窗状态
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        start()
        diffCityTipProcess?.checkChangeAddressDialogState()
    }

    /**
     * 显示推送权限引导
     */
    fun showPushOpenTip() {
        add(pushOpenTipProcess)
    }

    fun start() {
        // Starting only when all items have finished keeps a resume from restarting a queue that
        // is still showing popups.
        if (queueProcess.isAllFinished()) {
            queueProcess.start()
        }
    }
}
