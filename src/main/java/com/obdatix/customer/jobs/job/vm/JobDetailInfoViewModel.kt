/*
 * Loads and holds the state of a part-time job detail page, sending each request through the
 * repository and publishing results to LiveData for the screen. parseBundle is meant to run first:
 * it fills the ids, seckill and trace remark that later requests read. requestJobDetail stores the
 * chosen id in currentPartJobId, parses the response into jobDetail and layoutInfo, and on every
 * response starts requestSwitchInfo, whose callback fills applySwitch. The insurance requests send
 * currentPartJobId as the job id, so they depend on parseBundle or requestJobDetail having set it.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.entity.InsuranceData
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity
import com.obdatix.customer.jobs.job.entity.BrowserFinishEntity
import com.obdatix.customer.jobs.job.entity.BrowserResp
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.JobDetailComponent
import com.obdatix.customer.jobs.job.entity.LayoutInfo
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel
import com.obdatix.network.observer.ResponseObserver
import app.core.router.api.base.util.BundleParser as BundleUtil
import com.obdatix.lib.util.GsonUtil
import io.reactivex.disposables.Disposable

class JobDetailInfoViewModel(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    /**
     * Filled from the "globalData" part of a successful detail response; stays null until then.
     */
    var jobDetail: JobDetail? = null
    var layoutInfo: LayoutInfo? = null
    /**
     * Set only by SwitchInfoCallback on a successful response and cleared by resetSwitch.
     */
    var applySwitch: ApplySwitchEntity? = null

    /**
     * Job id taken from the launch bundle; it stays 0 when neither supported key is present.
     */
    var firstPartJobId: Long = 0

    var activityId: Long = 0
    val requestWorkInfoLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val browserRespLiveData: MutableLiveData<BrowserResp> by lazy { MutableLiveData<BrowserResp>() }
    val browserFinishLiveData: MutableLiveData<BrowserFinishEntity> by lazy { MutableLiveData<BrowserFinishEntity>() }
    val applySwitchLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val traceDataUtil: WorkDetailTraceDataUtil by lazy { WorkDetailTraceDataUtil() }
    val jobDetailRespLD: MutableLiveData<JsonObject> by lazy { MutableLiveData<JsonObject>() }
    val detailPageInsuranceData: MutableLiveData<InsuranceData> by lazy {
        MutableLiveData<InsuranceData>()
    }
    val applyInsuranceData: MutableLiveData<InsuranceData> by lazy { MutableLiveData<InsuranceData>() }

    /**
     * Handle of the pending switch-info request, kept so that a newer request can dispose of it
     * first.
     */
    var disposeSwitch: Disposable? = null
    var seckill = 0 // 是否秒杀中

    var applySourceType: String? = null

    var jobPropId = 0

    var scene = 0

    var extraInfo: Map<String, Any>? = null

    /**
     * Starts empty, is set by parseBundle and is then replaced by each requestJobDetail call; both
     * insurance requests send it as "jobId".
     */
    var currentPartJobId: String = ""
    var clickList = "common"

    public override fun initRepository(): BaseWorkDetailRepository {
        return BaseWorkDetailRepository(getApplication())
    }

    /**
     * Publishes only successful responses that carry data; a failed response or an error posts
     * nothing.
     */
    fun browserBegin(partJobId: String, actId: String) {
        repository.browserBegin(partJobId, actId, object : ResponseObserver<BaseResponse<BrowserResp>>() {
            public override fun onNext(baseResponse: BaseResponse<BrowserResp>) {
                if (baseResponse.success && baseResponse.data != null) {
                    browserRespLiveData.value = baseResponse.data
                }
            }
        })
    }

    /**
     * Posts to browserFinishLiveData through BrowserFinishCallback, which also ignores failures.
     */
    fun finishBrowser(partJobId: String, actId: String, value: String) {
        repository.browserFinish(partJobId, actId,
                BrowserFinishCallback(actId, value))
    }

    /**
     * The loading indicator is dismissed on every outcome, and null is posted on failure or error
     * so observers can tell that the insurance data is missing.
     */
    fun getApplyInsuranceInfo() {
        showLoading()
        val postMap = HashMap<String, Any?>()
        postMap["jobId"] = currentPartJobId
        postMap["recommendSceneCode"] = "baoming"
        postMap["recommendSubSceneCode"] = "app"
        postMap["clientType"] = "android"
        postMap["bizTypes"] = "0"
        repository.getInsuranceInfo(postMap,
                object : ResponseObserver<BaseResponse<InsuranceData>>() {
                    public override fun onNext(baseResponse: BaseResponse<InsuranceData>) {
                        if (baseResponse.success && baseResponse.data != null) {
                            applyInsuranceData.value = baseResponse.data
                        } else {
                            applyInsuranceData.value = null
                        }
                        dismissLoading()
                    }

                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        applyInsuranceData.value = null
                        dismissLoading()
                    }
                })
    }

    /**
     * 福利数据
     */
    fun getDetailPageInsuranceInfo() {
        // Unlike the apply variant, this shows no loading, asks for biz types "0,4", and leaves
        // the last posted value in place on failure.
        val postMap = HashMap<String, Any?>()
        postMap["jobId"] = currentPartJobId
        postMap["recommendSceneCode"] = "xiangqingye"
        postMap["recommendSubSceneCode"] = "app"
        postMap["clientType"] = "android"
        postMap["bizTypes"] = "0,4"
        repository.getInsuranceInfo(postMap,
                object : ResponseObserver<BaseResponse<InsuranceData>>() {
                    public override fun onNext(baseResponse: BaseResponse<InsuranceData>) {
                        if (baseResponse.success && baseResponse.data != null) {
                            detailPageInsuranceData.value = baseResponse.data
                        }
                    }
                })
    }

    fun getRefreshJobId(): String? {
        // Returns null until a detail response has set jobDetail.
        return if (jobDetail == null) null else jobDetail!!.getPartJobId().toString() + ""
    }

    /**
     * Reads "partJobId" first and falls back to "id" only when the first key gives 0; for example,
     * a bundle holding only id=42 gives firstPartJobId 42 and currentPartJobId "42".
     */
    fun parseBundle(bundle: Bundle) {
        //支持 兼职id 使用两种key id 和 partJobId
        firstPartJobId = BundleUtil.parse(bundle, "partJobId", 0L)
        if (firstPartJobId == 0L) {
            firstPartJobId = BundleUtil.parse(bundle, "id", 0L)
        }
        clickList = BundleUtil.parse(bundle, "clickList", "common")
        // Read as an Int and then widened, so the id must fit in an Int inside the bundle.
        activityId = BundleUtil.parse<Int>(bundle, "activityId", 0).toLong()
        seckill = BundleUtil.parse<Int>(bundle, "seckill", 0)
        traceDataUtil.setRemark(BundleUtil.parse<String>(bundle, "qtsRemark", ""))
        currentPartJobId = firstPartJobId.toString() + ""
        applySourceType = BundleUtil.parse<String?>(bundle, "applySourceType", null)
        jobPropId = BundleUtil.parse<Int>(bundle, "jobPropId", 0)
        scene = BundleUtil.parse<Int>(bundle, "scene", 0)
        val extraInfoStr = BundleUtil.parse(bundle, "extraInfo", "")
        // An empty string leaves any earlier extraInfo in place instead of clearing it.
        if (extraInfoStr.length > 0) {
            extraInfo = GsonUtil.Gson2MutiMap(extraInfoStr)
        }
    }

    /**
     * When dismissLoadingOnSuccess is false, a successful call leaves the loading indicator
     * showing, and the caller must dismiss it later.
     */
    fun requestJobDetail(partJobId: String, dismissLoadingOnSuccess: Boolean = true) {
        showLoading()
        val param = HashMap<String, Any>()
        currentPartJobId = partJobId
        param["partJobId"] = partJobId
        param["displayType"] = 3
        param["seckill"] = seckill
        repository.requestJobDetail(Gson().toJson(param), object : ResponseObserver<BaseResponse<JsonObject>>() {
            public override fun onNext(result: BaseResponse<JsonObject>) {
                // Starts before the result is checked, so switch info is requested even when the
                // detail response reports failure.
                requestSwitchInfo(partJobId)
                if (result.success) {
                    if (result.data!!.has("globalData")) {
                        jobDetail = Gson().fromJson<JobDetailComponent>(result.data!!["globalData"], JobDetailComponent::class.java)
                    }
                    if (result.data!!.has("layoutInfo")) {
                        layoutInfo = Gson().fromJson(result.data!!["layoutInfo"], LayoutInfo::class.java)
                    }
                    // Posted after jobDetail and layoutInfo are assigned, so observers can already
                    // read both fields.
                    jobDetailRespLD.value = result.data

                    requestWorkInfoLiveData.value = true
                } else {
                    // A failed response posts nothing to requestWorkInfoLiveData; only onError
                    // posts false.
                    dismissLoading()
                }
                if (dismissLoadingOnSuccess) {
                    dismissLoading()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissLoading()
                // false tells observers that the request itself failed.
                requestWorkInfoLiveData.value = false
            }
        })
    }

    fun requestSwitchInfo(partJobId: String) {
        // Disposing of the earlier request keeps a late response for a previous job from
        // overwriting applySwitch.
        if (disposeSwitch != null) {
            repository.dispose(disposeSwitch)
        }
        val generalModule: GeneralModule = GeneralModule()
        val param = HashMap<String, Any>()
        param["partJobId"] = partJobId
        // Asks for one module group with the job id as its only parameter.
        generalModule.addModule(JOBModuleConstant.GROUP_ID_1178, param)
        disposeSwitch = repository.getModuleListDispose(generalModule.getModuleJsonData(),
                SwitchInfoCallback(partJobId))
    }

    fun resetSwitch() {
        // Clears only the cached entity; applySwitchLiveData keeps its last value.
        applySwitch = null
    }

    // 浏览结束回调
    private inner class BrowserFinishCallback(
            private val actId: String,
            private val value: String
    ) : ResponseObserver<BaseResponse<BrowserFinishEntity>>() {
        /**
         * Publishes only successful responses that carry data; the actId and value held by this
         * callback play no part in handling the result.
         */
        public override fun onNext(baseResponse: BaseResponse<BrowserFinishEntity>) {
            if (baseResponse.success && baseResponse.data != null) {
                browserFinishLiveData.value = baseResponse.data
            }
        }
    }

    // 报名开关信息回调
    private inner class SwitchInfoCallback(
            private val partJobId: String
    ) : ResponseObserver<BaseResponse<ApplySwitchEntity>>() {
        /**
         * Sets applySwitch before posting true, so observers can read it from the view model; a
         * failed response leaves the earlier value unchanged.
         */
        public override fun onNext(baseResponse: BaseResponse<ApplySwitchEntity>) {
            if (baseResponse.success && baseResponse.data != null) {
                applySwitch = baseResponse.data
                applySwitchLiveData.value = true
            }
        }
    }
}
