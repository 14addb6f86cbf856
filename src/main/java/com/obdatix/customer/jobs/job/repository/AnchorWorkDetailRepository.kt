/*
 * Wraps the job-detail network calls: module lists, recommendations, favorites, company chat info,
 * member-chat checks and the job application. Every call follows the same path: it gets an Rx
 * stream from a lazily created service, composes a ResponseTransformer bound to the application,
 * subscribes the caller's observer, and hands the resulting disposable to addDisposable on
 * BaseRepository. Two calls, checkMemberChatCondition and confirmDelivery, use an anonymous
 * transformer whose error check is overridden. confirmDelivery also builds the application's
 * request map, including a comma-joined id list and an optional tracking event id.
 */
package com.obdatix.customer.jobs.job.repository

import android.app.Application
import android.text.TextUtils
import android.util.SparseArray

import com.obdatix.common.entity.IMAccount
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity
import com.obdatix.customer.jobs.job.entity.MemberChatEntity
import com.obdatix.customer.jobs.job.entity.PartJobRecommend
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity
import com.obdatix.disciplehttp.response.BaseResponse

import lib.app.common.service.CommonService
import support.app.common.transformer.ResponseTransformer
import shared.core.network.ServiceCreator
import com.obdatix.network.observer.BaseObserver
import lib.app.jobs.api.detail.service.WorkDetailService
import lib.app.modules.arch.repository.BaseRepository
import shared.core.track.ViewTrackerConfig as EventTracker

import retrofit2.Response

import java.util.HashMap

class AnchorWorkDetailRepository(val application: Application) : BaseRepository() {

    /**
     * Both services are created on first use and then shared by all calls on this repository.
     */
    private val service by lazy {
        ServiceCreator.create(WorkDetailService::class.java)
    }

    private val commonService by lazy {
        ServiceCreator.create(CommonService::class.java)
    }

    fun getModuleList(params: String, observer: BaseObserver<BaseResponse<List<JobModuleEntry>>>) {
        // Registering the disposable lets BaseRepository cancel the subscription later, so a
        // caller only has to supply the observer.
        addDisposable(service.getModuleList(params).compose(ResponseTransformer(application)).subscribeWith(observer))
    }

    fun getMultiJobItems(partJobId: String, observer: BaseObserver<BaseResponse<PartJobRecommend>>) {
        addDisposable(service.getMultiJobItems(partJobId).compose(ResponseTransformer(application)).subscribeWith(observer))
    }

    fun favoriteAdd(businessId: String, observer: BaseObserver<BaseResponse<String?>>) {
        val params = HashMap<String, String>()
        // The favorite type is fixed here, so this method only ever adds part-job favorites.
        params["type"] = "PART_JOB"
        params["businessId"] = businessId
        addDisposable(service.favoriteAdd(params).compose(ResponseTransformer(application)).subscribeWith(observer))
    }

    fun favoriteDelete(partJobFavoriteId: String, observer: BaseObserver<BaseResponse<Any>>) {
        val params = HashMap<String, String>()
        params["partJobFavoriteId"] = partJobFavoriteId
        addDisposable(service.favoriteDelete(params).compose(ResponseTransformer(application)).subscribeWith(observer))
    }

    fun startP2PSession(userId: Long, observer: BaseObserver<BaseResponse<IMAccount>>) {
        // The userId argument is passed straight through as the only parameter of
        // getCompanyImInfoByPartJobId.
        addDisposable(commonService.getCompanyImInfoByPartJobId(userId).compose(ResponseTransformer(application)).subscribeWith(observer))
    }

    fun checkMemberChatCondition(partJobId: String, observer: BaseObserver<BaseResponse<MemberChatEntity>>) {
        // An anonymous subclass replaces the default transformer so that only the override below
        // decides what counts as an error.
        addDisposable(service.checkMemberChat(partJobId).compose<BaseResponse<MemberChatEntity>>(object : ResponseTransformer<Response<BaseResponse<MemberChatEntity>>, BaseResponse<MemberChatEntity>>(application) {
            // Only a missing code counts as an error response
            override fun isErrorResponse(errorCode: Int?, errorMsg: String?, error: Boolean?): Boolean {
                return errorCode == null
            }
        }).subscribeWith(observer))
    }

    /**
     * The cached recommendation values become a comma-joined list with a trailing comma: a cache
     * {3→"a", 7→"b"} yields "a,b,". Null values are skipped, and a null or empty cache yields "".
     * The keys themselves are never sent.
     */
    fun confirmDelivery(mRecommendsCache: SparseArray<Any>?, chooseIds: String, unChooseIds: String, workDetailEntity: WorkDetailEntity, applySourceType: String, applyTypeId: String, observer: BaseObserver<BaseResponse<ApplyResponseEntity>>) {
        val batchIdsStrBuilder = StringBuilder()
        mRecommendsCache?.let {
            if (it.size() > 0) {
                for (i in 0 until it.size()) {
                    val key = it.keyAt(i)
                    val value = it[key]
                    if (value != null) {
                        batchIdsStrBuilder.append("${value},")
                    }
                }
            }
        }
        val batchIdsStr = batchIdsStrBuilder.toString()
        val params = HashMap<String, String>()
        params["activityId"] = workDetailEntity.activityId.toString()
        params["partJobId"] = workDetailEntity.partJobId.toString()
        params["applyRecommendPartJobIds"] = chooseIds
        params["cancelRecommendPartJobIds"] = unChooseIds
        params["applySourceType"] = applySourceType
        params["applyTypeId"] = applyTypeId
        // Always sent as the string "false", so this request never asks for the user's info to be
        // changed.
        params["modifyUserInfo"] = "false"
        params["partJobIds"] = batchIdsStr
        // The eventId key is added only when every link in the tracker chain is non-null and the
        // id is non-empty; otherwise the key is left out of the request.
        if (EventTracker.getInstance() != null && EventTracker.getInstance().builder != null && EventTracker.getInstance().builder.startPosition != null && !TextUtils.isEmpty(EventTracker.getInstance().builder.startPosition.eventId)) {
            params["eventId"] = EventTracker.getInstance().builder.startPosition.eventId
        }
        // Uses the same overridden error check as checkMemberChatCondition, with the type
        // parameters set for ApplyResponseEntity.
        addDisposable(service.jobApply(params).compose<BaseResponse<ApplyResponseEntity>>(object : ResponseTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(application) {
            // Only a missing code counts as an error response
            override fun isErrorResponse(errorCode: Int?, errorMsg: String?, error: Boolean?): Boolean {
                return errorCode == null
            }
        }).subscribeWith(observer))
    }
}
