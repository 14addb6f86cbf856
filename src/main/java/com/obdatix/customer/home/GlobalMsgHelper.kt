/*
 * Keeps the global IM and system message sources registered for one activity only while the user
 * is logged in and the stored global switch is on. Construction subscribes to login and switch
 * events on the bus, then fetches the switch config and observes the lifecycle. The config
 * response stores the switch flags, and completion of that request triggers registration, which
 * reads them back. The isMsgListener flag stops double registration and gates tab-driven
 * refreshes.
 */
package com.obdatix.customer.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obdatix.base.QtsApplication as QtsUserApplication
import com.obdatix.common.event.GlobalMsgSwitchEvent
import com.obdatix.common.event.GlobalMsgVibrateSwitchEvent
import com.obdatix.common.util.SPUtil
import com.obdatix.common.util.entity.PushSwitchEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.globalmsg.msgsource.GlobalIMMsgManager
import com.obdatix.globalmsg.msgsource.GlobalSystemMsgManager
import com.obdatix.msgBus.domain.UpdateLogin

import lib.core.common.api.PushSwitchService
import lib.core.common.transformer.DefaultTransformer
import com.obdatix.common.util.LogoutChecker
import app.core.common.util.NotificationUtil
import lib.core.common.util.PushTokenUtil
import com.obdatix.common.util.UiExecutor
import lib.core.common.util.log.LogUtil
import shared.core.network.ServiceCreator
import com.obdatix.network.observer.BaseObserver
import lib.support.bus.RxBus

import java.util.HashMap

class GlobalMsgHelper(val activity: ComponentActivity) : LifecycleObserver {
    /**
     * True from registerMsgSource until the next unRegisterMsg, so repeated triggers from login,
     * switch events and config completion register only once.
     */
    private var isMsgListener = false

    init {
        // A switch event persists its value before registering, so canShowGlobalMsg reads the new
        // value; logout unregisters.
        RxBus.getInstance().toObservable(activity, UpdateLogin::class.java, GlobalMsgSwitchEvent::class.java, GlobalMsgVibrateSwitchEvent::class.java).subscribe {
            when (it) {
                is UpdateLogin -> {
                    if (it.isLogin) {
                        requestSwitchConfig()
                    } else {
                        unRegisterMsg()
                    }
                }
                is GlobalMsgSwitchEvent -> {
                    LogUtil.e("GlobalMessage", "开关改变：${it.isOpen}")
                    SPUtil.setGlobalMsgSwitch(activity, it.isOpen)
                    if (it.isOpen) {
                        registerMsgSource()
                    } else {
                        unRegisterMsg()
                    }
                }
                is GlobalMsgVibrateSwitchEvent -> {
                    SPUtil.setGlobalMsgVibrateSwitch(activity, it.isOpen)
                }
            }
        }

        // Also runs at construction, so an already logged-in user is registered without waiting
        // for a login event.
        requestSwitchConfig()

        activity.lifecycle.addObserver(this)
    }

    /**
     * Both checks must pass; the switch value is the one persisted by the bus handler or the
     * config response.
     */
    private fun canShowGlobalMsg(): Boolean {
        val application: QtsUserApplication = QtsUserApplication.getInstance()

        // 是否登出
        if (LogoutChecker.isLogout(application)) {
            return false
        }

        // 开关
        if (!SPUtil.isGlobalMsgSwitchOpen(application)) {
            LogUtil.e("GlobalMessage", "开关关闭")
            return false
        }
        return true
    }

    private fun registerMsgSource() {
        if (!isMsgListener && canShowGlobalMsg()) {
            isMsgListener = true

            GlobalIMMsgManager.init()
            GlobalSystemMsgManager.init()

            UiExecutor.ui {
                GlobalSystemMsgManager.requestSystemMsg(activity)
            }
        }
    }

    private fun requestSwitchConfig() {
        val application: QtsUserApplication = QtsUserApplication.getInstance()
        if (LogoutChecker.isLogout(application)) {
            return
        }
        val params: MutableMap<String, Any> = HashMap()
        params["configType"] = 3
        params["userType"] = 0
        params["globalSwitch"] = if (NotificationUtil.isNotificationEnabled(activity)) 1 else 0
        params["uid"] = PushTokenUtil.getPushTokenStr()
        ServiceCreator.create(PushSwitchService::class.java).getPushSwitch(params).compose(DefaultTransformer(activity)).subscribe(
            object : BaseObserver<BaseResponse<MutableList<PushSwitchEntity>>>(activity) {
                override fun onNext(baseResponse: BaseResponse<MutableList<PushSwitchEntity>>) {
                    if (!baseResponse.getSuccess() || baseResponse.data == null) {
                        return
                    }
                    for (entity in baseResponse.data!!) {
                        if (entity.getConfigType() != 3) {
                            continue
                        }
                        entity.getContent()?.let { content ->
                            for (pushItemEntity in content) {

                                // A match stores the switch and returns from onNext, because let
                                // is inline, so later items are not read; content [type 1 true,
                                // this title false] stores vibrate true and switch false.
                                if (pushItemEntity.getTitle() == "顶部横幅提醒") {
                                    SPUtil.setGlobalMsgSwitch(activity, pushItemEntity.getValue())
                                    return
                                }

                                if (pushItemEntity.getType() == 1) {
                                    SPUtil.setGlobalMsgVibrateSwitch(activity, pushItemEntity.getValue())
                                }
                            }
                        }
                    }
                }

                // Registration waits for the request to finish so it reads the stored switch; in
                // the example above canShowGlobalMsg fails and nothing registers.
                override fun onComplete() {
                    registerMsgSource()
                }
            })
    }

    /**
     * Clearing the guard lets a later login or switch-on register again.
     */
    private fun unRegisterMsg() {
        isMsgListener = false
        GlobalSystemMsgManager.unRegister()
        GlobalIMMsgManager.unRegister()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unRegisterMsg()
    }

    fun onTabSelectedChange(tabIndex: Int) {
        // Only tabs 0 and 1 refresh, and only while registered; tab 2 does nothing.
        if (isMsgListener && (tabIndex == 0 || tabIndex == 1)) {
            UiExecutor.ui { GlobalSystemMsgManager.requestSystemMsg(activity) }
        }
    }
}
