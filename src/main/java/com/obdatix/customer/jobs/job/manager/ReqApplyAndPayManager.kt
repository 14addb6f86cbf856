/*
 * Sends a job application built from caller-set fields and, when the server marks it as a paid
 * application, shows a payment popup and handles the payment outcome. Callers set the public
 * fields and listeners first, then call reqApply. reqApply builds the request body, adds city and
 * tracking parameters, and sends it through the repository. On success, applySuccess either posts
 * the finish event or opens the pay dialog, and payListener then handles the payment result. The
 * fields are read again inside the asynchronous callbacks, and applySuccessEntity, traceData and
 * remark are shared state across calls.
 */
package com.obdatix.customer.jobs.job.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.fastjson.JSON
import lib.support.bus.RxBus as EventBus
import shared.core.track.ViewTrackerConfig
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.base.util.ActivityUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.event.ApplyFinishEvent
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.JobApplyParamsEntity
import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity
import com.obdatix.customer.jobs.job.entity.LayoutInfo
import com.obdatix.customer.jobs.job.entity.PayInfoEntity
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.customer.jobs.job.track.ApplyTrackUtil
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil
import com.obdatix.disciplehttp.exception.BlackListException
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver
import com.obdatix.customer.jobs.job.manager.PayListener
import com.quanovan.qtracker.entity.ReferNodeEntity

class ReqApplyAndPayManager(val context: Context) {

    /**
     * Read when the request is built and again in every callback, so replacing it before the
     * response arrives changes the ids used in the events and tracking.
     */
    var jobApplyDetail: JobApplyDetail? = null
    var applySourceType: String? = null
    var jobPropId: Int? = null
    var scene: Int? = null
    var extraInfo: Map<String, Any>? = null
    private var payDialog: PayPopupWindow? = null
    /**
     * Stored by applySuccess and passed to paySuccessListener. It stays null until an application
     * has succeeded.
     */
    private var applySuccessEntity: ApplySuccessEntity? = null
    var applySuccessReferNode: ReferNodeEntity? = null

    var applySuccessListener: ((successEntity: ApplySuccessEntity) -> Unit)? = null
    var applyFailListener: ((code: Int, msg: String) -> Unit)? = null
    var paySuccessListener: ((successEntity: ApplySuccessEntity?) -> Unit)? = null

    /**
     * Called only from onNext on a successful response. The entity is stored before the dialog
     * opens, so payListener can hand it to paySuccessListener later. applySuccessListener runs for
     * free and paid applications alike.
     */
    private fun applySuccess(applySuccessEntity: ApplySuccessEntity) {
        // Free applications finish right away; paid ones finish once payment succeeds
        if (!applySuccessEntity.feeApply) {
            EventBus.getInstance().post(ApplyFinishEvent(true, jobApplyDetail?.partJobId?.toString() ?: ""))
        }
        this.applySuccessEntity = applySuccessEntity
        if (applySuccessEntity.feeApply) {
            showPayDialog(jobApplyDetail?.payInfo, applySuccessEntity.partJobApplyId)
        }
        applySuccessListener?.invoke(applySuccessEntity)
    }

    /**
     * A BusinessException whose code is in this list also posts a failed ApplyFinishEvent. For
     * 4034, that means a refresh event, the fail listener and a finish event, in that order.
     */
    private val failCode: List<Int> by lazy {
        listOf(6000, 4015, 4001, 4007, 4002, 4034, 4046)
    }

    /**
     * Shows nothing when payInfoEntity is null, so a paid application without payInfo gets no
     * dialog. The success listener is still called afterwards.
     */
    private fun showPayDialog(payInfoEntity: PayInfoEntity?, partJobApplyId: String) {
        payInfoEntity?.let {
            // The first paid application creates the dialog, and later ones reuse it.
            if (payDialog == null) {
                payDialog = PayPopupWindow(
                    context, if (context is Activity) (context as Activity).window else ActivityUtils.getTopActivity()?.window
                )
            }
            // Uses rushPrice only when payJob is exactly true. A false or null payJob falls back
            // to originPrice.
            payDialog?.setData(
                (if (it.payJob == true) it.rushPrice else it.originPrice).toString(), partJobApplyId,
                payListener, WorkDetailTraceDataUtil.traceDataPositionFir
            )
            // The dialog is anchored to context when that is an Activity, else to the top Activity;
            // with neither available no dialog appears, though setData has already run.
            try {
                // Any exception while showing the dialog is swallowed by the empty catch below.
                val anchor = (if (context is Activity) context else ActivityUtils.getTopActivity())?.window?.decorView
                anchor?.let { view ->
                    payDialog?.showAtLocation(
                        view, Gravity.BOTTOM, 0, 0
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Entries written after applyParams.params override keys from it that share a name. For
     * example, a partJobIds in params is replaced by the one from jobApplyDetail, and extra is
     * always replaced by assembleCommonApplyParams.
     */
    fun reqApply(
        applyParams: JobApplyParamsEntity?,
        layoutInfo: LayoutInfo? = null
    ) {
        val bodyMap = HashMap<String, String>()
        var hasChangeUserInfo = false
        if (applyParams != null) {
            applyParams.params?.let { bodyMap.putAll(it) }
            // Captured now because onComplete reads it after the request finishes.
            hasChangeUserInfo = applyParams.hasChangeUserInfo == true
        }
        jobApplyDetail?.let {
            bodyMap["partJobIds"] = it.partJobId.toString()
            // The virtual id goes through toLong before it becomes a string.
            it.virtualPartJobId?.let { vid ->
                bodyMap["virtualPartJobId"] = vid.toLong().toString()
            }
        }
        applySourceType?.let {
            bodyMap["applySourceType"] = it
        }
        // A null or zero jobPropId both mean the field is left out, here and in the success
        // tracking map.
        if (jobPropId != null && jobPropId != 0) {
            bodyMap["applyTypeId"] = jobPropId.toString()
        }
        assembleCommonApplyParams(bodyMap)
        repository.apply(bodyMap, object : BaseObserver<BaseResponse<ApplySuccessEntity>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                // With no applyFailListener set, this whole block is skipped, including the
                // refresh and finish events.
                applyFailListener?.run {
                    when (e) {
                        is BusinessException -> {
                            if (e.code == 4100 || e.code == 4034) {
                                EventBus.getInstance().post(ActionWorkDetailRefresh(jobApplyDetail?.refreshJobId))
                            }
                            // An empty or null server message is replaced by a fixed fallback
                            // text.
                            invoke(e.code, if (e.msg.isNullOrEmpty()) "服务器错误，请稍后重试" else e.msg)
                            if (failCode.contains(e.code)) {
                                EventBus.getInstance().post(ApplyFinishEvent(false, jobApplyDetail?.refreshJobId ?: ""))
                            }
                        }
                        is BlackListException -> invoke(e.code, if (e.msg.isNullOrEmpty()) "服务器错误，请稍后重试" else e.msg)
                        else -> invoke(-1, "服务器错误，请稍后重试")
                    }
                }
            }

            override fun onNext(baseResponse: BaseResponse<ApplySuccessEntity>) {
                if (baseResponse.success) {
                    val data = baseResponse.data
                    // Runs before SignSuccessEvent and tracking, so listeners fire before the
                    // track upload.
                    applySuccess(data)

                    EventBus.getInstance().post(SignSuccessEvent(jobApplyDetail?.refreshJobId))
                    // The job id returned by the server wins over the local one when it parses
                    var jobId = jobApplyDetail?.partJobId
                    // If parsing fails, jobId keeps the local partJobId. If that is also null, the
                    // upload below receives 0L.
                    try {
                        jobId = data.partJobId.toLong()
                    } catch (e: Exception) {
                    }
                    // Each key is added only when its source value is non-null.
                    val trackExtMap = hashMapOf<String, Any>()
                    layoutInfo?.let { trackExtMap["layoutInfo"] = it }
                    scene?.run { trackExtMap["jobSource"] = this }
                    if (jobPropId != null && jobPropId != 0) {
                        trackExtMap["propId"] = jobPropId!!
                    }
                    extraInfo?.run { trackExtMap["extraInfo"] = this }
                    ApplyTrackUtil.uploadApplySuccessTrack(jobApplyDetail, jobId ?: 0L, trackExtMap, applySuccessReferNode)
                } else {
                    // A non-success response calls only the fail listener. Unlike onError, it
                    // posts no refresh or finish event.
                    applyFailListener?.run {
                        invoke(baseResponse.code, if (baseResponse.msg.isNullOrEmpty()) "服务器错误，请稍后重试" else baseResponse.msg)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                if (hasChangeUserInfo) {
                    EventBus.getInstance().post(UserResumeInfoChangedEvent())
                }
            }
        })
    }

    private fun assembleCommonApplyParams(bodyMap: HashMap<String, String>) {
        // The tracker config, its builder or the start position may be null, and then eventId is
        // simply omitted.
        val viewOnClick = ViewTrackerConfig.getInstance()?.builder?.getStartPosition()
        // 关联起始点击
        if (viewOnClick != null && !TextUtils.isEmpty(viewOnClick.eventId)) {
            bodyMap["eventId"] = viewOnClick.eventId
        }

        // For each city id, 0 counts as unset, and that key is left out of extra.
        val cityIdManually = DBUtil.getManualSelectCityId(context)
        val extra = HashMap<String, Any>()
        if (cityIdManually != 0) {
            extra["userManuallySelectTownId"] = cityIdManually
        }
        val ipCityId = SPUtil.getIpCityId(context)
        if (ipCityId != 0) {
            extra["userIpTownId"] = ipCityId
            extra["userIpTownType"] = SPUtil.getIpCityType(context)
        }
        val locationCityId = SPUtil.getLocationCityId(context)
        if (locationCityId != 0) {
            extra["actualTownId"] = locationCityId
        }
        // Applied last, so extraInfo entries with the same names override the city ids collected
        // above.
        this.extraInfo?.let {
            extra.putAll(it)
        }
        // Every key in extra is serialized into one JSON string under the single body field.
        bodyMap["extra"] = GsonUtil.GsonString(extra)
    }

    /**
     * One map is reused across payment failures, so each failure overwrites the code entry.
     */
    private val remark: HashMap<String, String> by lazy {
        HashMap<String, String>()
    }

    /**
     * Passed to the dialog in showPayDialog. All three reporting callbacks write into the same
     * traceData object before each report.
     */
    private val payListener: PayListener by lazy {
        object : PayListener() {
            override fun onPaySuccess() {
                // Order on success: dismiss, refresh the job detail, notify the listener, report
                // the trace, then post the finish event for the paid application.
                payDialog?.dismiss()
                EventBus.getInstance().post(ActionWorkDetailRefresh(jobApplyDetail?.partJobId?.toString()))
                paySuccessListener?.invoke(applySuccessEntity)
                // positionSec comes from the outcome: 1103 for success, 1101 for cancel and 1102
                // for failure. positionThi is 1 when the dialog state equals ALIPAY and 2
                // otherwise.
                if (payDialog?.state == payDialog?.ALIPAY) {
                    traceData.positionSec = 1103L
                    traceData.positionThi = 1L
                } else {
                    traceData.positionSec = 1103L
                    traceData.positionThi = 2L
                }
                TraceReporter.traceExposureEvent(traceData)
                EventBus.getInstance().post(ApplyFinishEvent(true, jobApplyDetail?.partJobId?.toString() ?: ""))
            }

            override fun onPayWaiting() {

            }

            override fun onPayCancel() {
                ToastUtils.showShortStr("您已取消支付")

                if (payDialog?.state == payDialog?.ALIPAY) {
                    traceData.positionSec = 1101L
                    traceData.positionThi = 1L
                } else {
                    traceData.positionSec = 1101L
                    traceData.positionThi = 2L
                }
                TraceReporter.traceExposureEvent(traceData)
            }

            override fun onPayFailure(payType: String?, errCode: String?) {
                super.onPayFailure(payType, errCode)
                ToastUtils.showShortStr("支付失败")
                if (payDialog?.state == payDialog?.ALIPAY) {
                    traceData.positionSec = 1102L
                    traceData.positionThi = 1L
                } else {
                    traceData.positionSec = 1102L
                    traceData.positionThi = 2L
                }
                // A null errCode is stored as the string "null".
                remark["code"] = errCode.toString()
                // Serialized with fastjson. Because traceData is shared, this remark stays set on
                // it for any later success or cancel report.
                traceData.remark = JSON.toJSONString(remark)
                TraceReporter.traceExposureEvent(traceData)
            }
        }
    }
    /**
     * Only the first position is fixed here, and the pay callbacks set the second and third
     * positions before each report.
     */
    private val traceData: TraceData by lazy {
        TraceData(WorkDetailTraceDataUtil.traceDataPositionFir, 0L, 0L)
    }
    /**
     * Created on the first reqApply call, with this manager's context.
     */
    private val repository: BaseWorkDetailRepository by lazy {
        BaseWorkDetailRepository(context)
    }
}
