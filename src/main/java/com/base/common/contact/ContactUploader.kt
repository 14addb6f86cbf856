/*
 * Posts one form-encoded contact/im/contacted report with the apply id, job id, contact way and
 * source page on the IO scheduler, and ignores both the answer and any error. The context argument
 * is not kept.
 */
package com.base.common.contact

import android.content.Context
import io.reactivex.schedulers.Schedulers
import lib.base.http.HttpServiceFactory
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Tells the server that the user contacted an employer from a chat; nothing is shown either way. */
class ContactUploader(context: Context?) {

    interface Service {
        @FormUrlEncoded
        @POST("contact/im/contacted")
        fun contacted(
            @Field("partJobApplyId") partJobApplyId: String?,
            @Field("partJobId") partJobId: String?,
            @Field("contactWay") contactWay: Int,
            @Field("sourcePage") sourcePage: String?
        ): Observable<BaseResponse<Any>>
    }

    fun uploadIMUserContacted(partJobApplyId: String?, partJobId: String?, contactWay: Int, sourcePage: String?) {
        // A new Service is created on each call; the empty error handler keeps a failed request
        // from reaching RxJava's global error handler.
        HttpServiceFactory.create(Service::class.java)
            .contacted(partJobApplyId, partJobId, contactWay, sourcePage)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
