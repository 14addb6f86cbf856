/*
 * Runs the apply dialog for a list of jobs: it checks the phone number, loads what the resume
 * still lacks for the checked jobs, screens any typed text through a bad-word check, and then
 * applies. Views watch the LiveData fields, and each network call shows loading first and
 * dismisses it when the call ends. Apply first merges the optional edit values and the common
 * parameters into one map. Depending on the A/B group, it then either sends one request per job
 * through the companion's apply or passes everything to a result page. The companion's observer
 * tracks each success and posts events only while the shared hasPostEvent flag is false.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.obdatix.common.entity.MobileDetectionCheckEntity
import com.obdatix.common.entity.PerfectResume
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity
import com.obdatix.customer.jobs.job.entity.JobListApplyEntity
import com.obdatix.customer.jobs.job.entity.ListJobItemEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel
import app.shared.common.abtest.ABTestUtil
import lib.support.bus.RxBus as AppEventBus
import com.obdatix.customer.jobs.job.track.ApplyTrackUtil
import com.obdatix.network.observer.BaseObserver
import lib.core.common.transformer.DefaultTransformer
import com.obdatix.lib.util.GsonUtil
import retrofit2.Response as HttpResponse
import lib.base.http.HttpServiceFactory
import lib.app.jobs.api.detail.service.JobApplyService
import com.obdatix.lib.router.api.util.PageJumper as PageJumpUtil
import com.obdatix.common.util.toast.ToastExt
import com.obdatix.common.util.ToastUtils

class JobListApplyDialogVM(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    val perfectResumeLD: MutableLiveData<PerfectResume> by lazy { MutableLiveData<PerfectResume>() }
    /**
     * Used only to build getJobIds for the resume query; the jobs actually applied to come from
     * applyJobList, so callers fill the two lists separately.
     */
    val checkedJobs by lazy { arrayListOf<WorkEntity>() }
    val applyJobList: MutableList<ListJobItemEntity> by lazy { arrayListOf<ListJobItemEntity>() }
    val submitApplyJobsLD: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Null means the request failed, returned an unsuccessful response, or returned no data.
     */
    val mobileDetectionCheckLD: MutableLiveData<MobileDetectionCheckEntity?> by lazy { MutableLiveData<MobileDetectionCheckEntity?>() }
    /**
     * Returns true whenever an entity is given, even if every field is null. Only non-null fields
     * are copied, and partJobProblemList is also skipped when it is empty.
     */
    private fun fillApplyParams(applyEditParamsEntity: ApplyEditParamsEntity?, params: HashMap<String, String>): Boolean {
        var hasEditParams = false
        if (applyEditParamsEntity != null) {
            hasEditParams = true
            applyEditParamsEntity.modifyUserInfo?.let { params["modifyUserInfo"] = it.toString() }
            applyEditParamsEntity.name?.let { params["name"] = it }
            applyEditParamsEntity.educationType?.let { params["educationType"] = it }
            applyEditParamsEntity.birthday?.let { params["birthday"] = it }
            applyEditParamsEntity.userSex?.let { params["userSex"] = it }
            applyEditParamsEntity.partJobProblemList?.let { if (!TextUtils.isEmpty(it)) params["partJobProblemList"] = it }
        }
        return hasEditParams
    }

    /**
     * Does not show loading itself, but dismisses it at the end, which closes the loading shown by
     * verifyBadWordAndApply.
     */
    fun apply(applyEditParamsEntity: ApplyEditParamsEntity?) {
        val params = hashMapOf<String, String>()
        var hasEditParams = fillApplyParams(applyEditParamsEntity, params)
        repository.assembleCommonApplyParams(params)
        //按AB实验分组：逐个直接投递，或跳转到批量投递结果页
        if (ABTestUtil.getABTestByLayout(application, 29, "0") == "0") {
            // Each job is a separate request, and the toast below appears right after the requests
            // are sent, before any response arrives.
            applyJobList.forEach {
                JobListApplyDialogVM.apply(application, params, hasEditParams, it, it.timestamp)
            }
            ToastUtils.showLongStr("职位投递成功，请在“我的报名”中查看")
        } else {
            // The edit flag, the merged parameters and the job list travel to the result page as
            // one JSON string.
            var jobListApplyEntity = JobListApplyEntity(hasEditParams, params, applyJobList)
            var bundle = Bundle()
            bundle.putString("jobListApplyEntity", GsonUtil.GsonString(jobListApplyEntity))
            PageJumpUtil.jumpPage(application, "JOB_LIST_APPLY_RESULT_PAGE", bundle)
        }
        // Set to true in both branches as soon as the requests are dispatched, not when the server
        // confirms them.
        submitApplyJobsLD.value = true
        dismissLoading()
    }

    //如果没有完善简历的话，完善简历了，要马上调用投递接口
    fun applyByResumeEdit(applyParams: ApplyEditParamsEntity) {
        apply(applyParams)
    }

    //投递
    fun applyDirect() {
        apply(null)
    }

    /**
     * Joins the partJobId of each checked job with commas, for example 12 and 34 give "12,34"; an
     * empty list gives "".
     */
    fun getJobIds(): String {
        val builder = StringBuilder()
        checkedJobs.forEach {
            if (builder.isNotEmpty()) {
                builder.append(",")
            }
            builder.append(it.partJobId)
        }
        return builder.toString()
    }

    fun mobileDetectionCheck() {
        showLoading()
        // Loading is dismissed in onError or onComplete, so onNext leaves it open.
        repository.mobileDetectionCheck(object : BaseObserver<BaseResponse<MobileDetectionCheckEntity?>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                mobileDetectionCheckLD.value = null
                dismissLoading()
            }

            override fun onNext(response: BaseResponse<MobileDetectionCheckEntity?>) {
                // Data is posted only when success is explicitly true and data is present; any
                // other response posts null.
                if (response.success == true && response.data != null) {
                    mobileDetectionCheckLD.value = response.data
                } else {
                    mobileDetectionCheckLD.value = null
                }
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoading()
            }

        })
    }

    fun perfectResume() {
        showLoading()
        // On failure, or when success is false, perfectResumeLD keeps its old value and no message
        // is shown.
        repository.perfectResume(
            getJobIds(),
            object : BaseObserver<BaseResponse<PerfectResume?>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }

                override fun onNext(response: BaseResponse<PerfectResume?>) {
                    if (response.success) {
                        perfectResumeLD.value = response.data
                    }
                    dismissLoading()
                }
            }
        )
    }

    //验证敏感词，如果通过了发起职位投递，如果没有通过，则不发起职位投递
    fun verifyBadWordAndApply(text: String?, applyParams: ApplyEditParamsEntity) {
        // Null, empty or whitespace-only text, such as "  ", skips the bad-word request and
        // applies at once.
        if (TextUtils.isEmpty(text?.trim())) {
            applyByResumeEdit(applyParams)
        } else {
            showLoading()
            repository.verifyBadWord(text
                    ?: "", object : BaseObserver<BaseResponse<List<String>?>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                    ToastExt.toastShort(this, "网络错误")
                }

                override fun onNext(response: BaseResponse<List<String>?>) {
                    if (response.success) {
                        val result = response.data
                        // A null or empty list of matched words counts as a pass; any matched word
                        // blocks the apply and shows a toast instead.
                        if (result.isNullOrEmpty()) {
                            applyByResumeEdit(applyParams)
                        } else {
                            ToastExt.toastLong(this, "输入文字存在敏感词，请重新输入")
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.msg)) {
                            ToastExt.toastLong(this, response.msg)
                        } else {
                            ToastExt.toastShort(this, "发生错误，请稍后再试～")
                        }
                    }
                    dismissLoading()
                }
            })
        }
    }

    override fun initRepository(): BaseWorkDetailRepository {
        return BaseWorkDetailRepository(application)
    }

    companion object {
        var hasPostEvent = false
        /**
         * Needs only a Context, so it can run without a view model instance. Each call copies
         * params before adding partJobIds, so one job's id never ends up in another job's map.
         */
        fun apply(
                context: Context,
                params: HashMap<String, String>,
                hasEditParams: Boolean,
                listJobItemEntity: ListJobItemEntity,
                timestamp: Long?
        ) {
            val map = HashMap<String, String>(params)
            map["partJobIds"] = listJobItemEntity.partJobId.toString()
            HttpServiceFactory.create(JobApplyService::class.java).apply(map)
                    .compose(ApplyResponseTransformer(context))
                    .subscribe(ApplySuccessObserver(listJobItemEntity, timestamp, hasEditParams))
        }

        /**
         * isBlackList always returns false, so no response code is treated as blacklisted by this
         * transformer.
         */
        class ApplyResponseTransformer(val context: Context) : DefaultTransformer<HttpResponse<BaseResponse<ApplySuccessEntity?>>, BaseResponse<ApplySuccessEntity?>>(
                context
        ) {
            override fun isBlackList(code: Int?, msg: String?, aBoolean: Boolean?): Boolean {
                return false
            }

        }

        /**
         * Holds the job, its timestamp and the edit flag so each success can be tracked for that
         * specific job.
         */
        class ApplySuccessObserver(val entity: ListJobItemEntity, val timestamp: Long?, val hasEditParams: Boolean) :
                BaseObserver<BaseResponse<ApplySuccessEntity?>>() {
            override fun onNext(response: BaseResponse<ApplySuccessEntity?>) {
                if (response.success) {
                    var preferenceContent: HashMap<String, String>? = null
                    // preferenceContent stays null unless the job carries a tab name.
                    entity.checkedJobsTabName?.let {
                        preferenceContent =
                                hashMapOf("preferenceContent" to (entity.checkedJobsTabName ?: ""))
                    }

                    // A null timestamp is sent as 0.
                    ApplyTrackUtil.uploadRootsApplySuccessTrack(
                            entity.partJobId,
                            "8245",
                            "2082",
                            "1861",
                            preferenceContent,
                            entity.index,
                            entity.listIndex,
                            timestamp ?: 0L
                    )
                    // The flag lives in the companion and is shared by every observer, so only the
                    // first success posts SignSuccessEvent, plus UserResumeInfoChangedEvent when
                    // edit values were sent. The shown code never clears the flag.
                    if (!hasPostEvent) {
                        AppEventBus.getInstance().post(SignSuccessEvent(entity.partJobId.toString()))
                        if (hasEditParams) {
                            AppEventBus.getInstance().post(UserResumeInfoChangedEvent())
                        }
                    }
                    hasPostEvent = true
                }
            }
        }

    }
}
