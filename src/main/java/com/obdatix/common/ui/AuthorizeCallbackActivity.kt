/*
 * Receives an authorization callback through the launching intent's data URI and never shows any
 * UI. It posts the result as an AuthorizeCallbackEvent on the message bus, reports a click trace
 * carrying the launch scene, and then finishes right away.
 */
package com.obdatix.common.ui

import android.app.Activity
import android.os.Bundle

import com.obdatix.common.event.AuthorizeCallbackEvent
import com.quanovan.qtracker.entity.EventEntity

import lib.support.bus.RxBus as MessageBus

import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.dataengine.report.TraceReporter

import java.util.HashMap

/**
 * @desc:云助手授权回调页
 */
class AuthorizeCallbackActivity : Activity() {
    //region 页面生命周期方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*授权回调结果*/
        val isSuccess = intent.data?.getQueryParameter("isSuccess")
        /*云助手授权唤起场景 埋点上报用*/
        val cloudResumeScene = intent.data?.getQueryParameter("cloudResumeScene")

        /*eventbus 发送消息授权结果消息*/
        val event = AuthorizeCallbackEvent()
        // The result is true only when the query parameter is exactly "1". A missing URI or
        // parameter gives null, and null.equals("1") is false in Kotlin, so both count as failure.
        event.isSuccess = isSuccess.equals("1")
        MessageBus.getInstance().post(event)
        /*点击事件*/
        val eventEntity = EventEntity()
        val map = HashMap<String, String?>()
        map["cloudResumeScene"] = cloudResumeScene
        eventEntity.remark = GsonUtil.GsonString(map)
        eventEntity.positionIdFir = "8142"
        eventEntity.positionIdSec = "1606"
        eventEntity.positionIdThi = "1415"
        TraceReporter.traceClickEvent(eventEntity)
        finish()
    }
    //endregion
}
