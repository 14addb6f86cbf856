/*
 * Bridges the Flutter channel "ad_manager" to rewarded video ads. onCall first stores the current
 * activity and then dispatches: "initAd" only initializes the ad SDK, while "start_video_ad"
 * clears the once-only flag and hands off to startVideoAdOnUi. startVideoAdOnUi waits for
 * AdInitializer, checks the "config" parameter and calls startVideoTask. startVideoTask reuses one
 * QtsAdManager per activity and answers the bridge from the ad listener callbacks. The shared
 * hasCalled flag means whichever path finishes first sends the single reply.
 */
package com.obdatix.customer.flutter.plugins

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.obdatix.base.QtsApplication as QtsUserApplication
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.listener.AdListener
import com.obdatix.ad.manager.QtsAdManager
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.helper.AdInitializer
import com.obdatix.common.helper.ErrorReporter
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.UiExecutor
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.entity.AdConfigExtraEntity
import com.quanovan.bridge_annotation.BridgeName
import com.quanovan.bridge_annotation.IBridgeResult
import com.quanovan.bridge_annotation.model.MultipleSubscriber
import com.obdatix.lib.util.GsonUtil
import com.quanovan.flutterbridgeplugin.message.ResponseMessage
import com.stack.activity.ActivityStack
import java.util.HashMap

@BridgeName(targetName = "ad_manager")
class ADManagerPlugin : MultipleSubscriber() {

    /**
     * Replaced on every onCall from the activity stack; startVideoTask compares it with
     * mAdActivity to decide whether to rebuild the ad manager.
     */
    var activity: Activity? = null

    companion object {
        /**
         * Initializes the ad SDK with the application instance; nothing is sent back to the bridge
         * for this call.
         */
        private fun initAdOnUi() = QtsUserApplication.getInstance().let {
            AdInitializer.initAd(it)
        }

        /**
         * Passes two callbacks to AdInitializer.initAd: the first runs the video request, and the
         * second shows a toast and replies with a plain success. Both post their work to the UI
         * executor.
         */
        private fun startVideoAdOnUi(
            params: Any?,
            plugin: ADManagerPlugin,
            callBackFunction: IBridgeResult?
        ) {
            QtsUserApplication.getInstance().let {
                AdInitializer.initAd(it, {
                    UiExecutor.instance.ui {
                        // The request must be a map whose "config" is a non-empty string. For
                        // example, {"config": 5} or a missing key replies with a data-less success
                        // and returns without loading an ad.
                        val config = (params as? HashMap<*, *>)?.get("config")
                        if (config !is String) {
                            val responseMessage = ResponseMessage.success<Boolean>()
                            if (!plugin.hasCalled) {
                                callBackFunction?.success(responseMessage)
                                plugin.hasCalled = true
                            }
                            return@ui
                        }
                        if (TextUtils.isEmpty(config)) {
                            val responseMessage = ResponseMessage.success<Boolean>()
                            if (!plugin.hasCalled) {
                                callBackFunction?.success(responseMessage)
                                plugin.hasCalled = true
                            }
                            return@ui
                        }

                        // An exception thrown while startVideoTask runs becomes a plain success
                        // reply, unless a listener has already replied.
                        try {
                            plugin.startVideoTask(config, callBackFunction)
                        } catch (exception: Exception) {
                            val responseMessage = ResponseMessage.success<Boolean>()
                            if (!plugin.hasCalled) {
                                callBackFunction?.success(responseMessage)
                                plugin.hasCalled = true
                            }
                        }
                    }
                }, {
                    UiExecutor.instance.ui {
                        ToastUtils.shortToast("视频初始化未完成，请稍后再试～")
                        val responseMessage = ResponseMessage.success<Boolean>()
                        if (!plugin.hasCalled) {
                            callBackFunction?.success(responseMessage)
                            plugin.hasCalled = true
                        }
                    }
                })
            }
        }
    }

    /**
     * Creates a new QtsAdManager when none exists yet or when the activity reference differs from
     * the one it was built for. Otherwise the existing manager is reused.
     */
    fun startVideoTask(configStr: String, callBackFunction: IBridgeResult?) {
        if (mQtsAdManager == null || mAdActivity !== activity) {
            mQtsAdManager = QtsAdManager(activity)
            mAdActivity = activity
        }

        val entity = GsonUtil.GsonToBean<AdConfigEntity>(configStr, AdConfigEntity::class.java)

        // One response object is shared by all listener callbacks. Its data starts as false and
        // changes only in onRewardComplete, so a failure before the reward always reports false.
        val responseMessage = ResponseMessage.success<Boolean>()
        responseMessage.setData(false)
        mQtsAdManager!!.loadAndShowAdWithCallback(
            entity,
            object : AdListener {
                override fun onVideoAdLoad() {
                }

                // Logs the error, sets the user-facing message and replies with the response
                // converted to a map, unless a reply was already sent.
                override fun onVideoAdLoadFailed(error: String) {
                    ErrorReporter.postErrorLog(QtsUserApplication.getInstance(), error)
                    responseMessage.setMsg("本次发放福利已抢完，请明日再来领取～")
                    if (!hasCalled) {
                        callBackFunction?.success(GsonUtil.Gson2Map(responseMessage))
                        hasCalled = true
                    }
                }

                // Only records the reward result; the reply is sent later by onAdClose. For
                // example, onRewardComplete(true) followed by onAdClose sends data true.
                override fun onRewardComplete(isSendReward: Boolean) {
                    responseMessage.setData(isSendReward)
                }

                override fun onRewardedAdShowFail(error: String) {
                    ErrorReporter.postErrorLog(QtsUserApplication.getInstance(), error)
                    responseMessage.setMsg("本次发放福利已抢完，请明日再来领取～")
                    if (!hasCalled) {
                        callBackFunction?.success(GsonUtil.Gson2Map(responseMessage))
                        hasCalled = true
                    }
                }

                // Sends whatever the shared response holds at close time. An exception during the
                // reply is swallowed, so a failed callback does not escape the listener.
                override fun onAdClose() {
                    try {
                        if (!hasCalled) {
                            callBackFunction?.success(GsonUtil.Gson2Map(responseMessage))
                            hasCalled = true
                        }
                    } catch (exception: Exception) {
                    }
                }

                // Parses the entity's extra JSON. A trace exposure event is reported only when
                // that JSON yields an object with a business type, which becomes the event's
                // remark.
                override fun onAdShow() {
                    val mExtraEntity = gson.fromJson(
                        entity.getExtra(),
                        AdConfigExtraEntity::class.java
                    )
                    if (mExtraEntity != null) {
                        val mBusinessType = mExtraEntity.getBusinessType()
                        if (mBusinessType != null) {
                            val boxData = TraceData()
                            boxData.setPositionFir(1344L)
                            boxData.setPositionSec(1001L)
                            boxData.setPositionThi(1L)
                            boxData.remark = mBusinessType
                            TraceReporter.traceExposureEvent(boxData)
                        }
                    }
                }

                override fun message(message: String) {}
            })
    }

    /**
     * Returns without any reply when no current activity exists. Method names other than the two
     * handled here are ignored.
     */
    override fun onCall(method: String?, params: Any?, callBackFunction: IBridgeResult?) {
        activity = ActivityStack.instance().currentActivity()
        if (activity == null) {
            return
        }

        when (method) {
            "initAd" -> {
                UiExecutor.instance.ui {
                    initAdOnUi()
                }
            }
            "start_video_ad" -> {
                if (activity == null) return
                // Reset before each video request so that the new request can reply once; the
                // listeners and failure paths then set it back to true.
                hasCalled = false
                UiExecutor.instance.ui { startVideoAdOnUi(params, this, callBackFunction) }
            }
        }
    }

    // Ensures the bridge callback is answered only once per video request.
    private var hasCalled = false
    /**
     * Lazily created in startVideoTask and kept across requests while the activity stays the same.
     */
    private var mQtsAdManager: QtsAdManager? = null
    private var mAdActivity: Activity? = null
    /**
     * Used only to parse the ad entity's extra JSON in onAdShow.
     */
    private val gson = Gson()

}
