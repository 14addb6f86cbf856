package com.obdatix.common.intention

import android.content.Context
import com.google.gson.Gson
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.util.ToastUtils
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.ResponseObserver
import io.reactivex.Observable
import lib.base.http.HttpServiceFactory
import lib.support.bus.RxBus
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import shared.core.common.transformer.ContextTransformer

/**
 * Saves the user's job intention: the selected entries of an industry list. On success it posts
 * UserResumeInfoChangedEvent and calls the callback; a refusal is shown as a toast.
 */
object JobIntentionRequester {

    interface RequestCallback {
        fun onSuccess()
    }

    interface JobIntentionService {
        /** preferenceList: the chosen entries as a JSON array of {preferenceId, preferenceDesc, content, custom} */
        @FormUrlEncoded
        @POST("user/jobIntention/save")
        fun save(@Field("preferenceList") preferenceList: String): Observable<BaseResponse<Any>>
    }

    fun request(industryContent: List<HomeJobIntentionEntity.IndustryContent?>?, context: Context, callback: RequestCallback? = null) {
        val selected = industryContent.orEmpty().filter { it?.selected == true }
        HttpServiceFactory.create(JobIntentionService::class.java)
            .save(Gson().toJson(selected))
            .compose(ContextTransformer(context))
            .subscribe(object : ResponseObserver<BaseResponse<Any>>(context) {
                override fun onNext(response: BaseResponse<Any>) {
                    if (response.success) {
                        RxBus.getInstance().post(UserResumeInfoChangedEvent())
                        callback?.onSuccess()
                    } else {
                        ToastUtils.shortToast(response.msg ?: "保存失败，请稍后再试")
                    }
                }

                override fun onBadNetError(e: Throwable) {
                    ToastUtils.shortToast("网络异常，请稍后再试")
                }
            })
    }
}
