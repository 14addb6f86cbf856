package com.base.common.contact

import android.content.Context
import com.google.gson.JsonObject
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import lib.base.http.HttpServiceFactory
import retrofit2.http.GET
import shared.core.common.transformer.ContextTransformer

/**
 * The ways the app offers to contact employers in the user's city (`user/contact/config`), asked for
 * once a run, or again when forced (the located city changed).
 */
object ContactConfigHelper {
    /** the last answer, null before one came */
    var config: JsonObject? = null
        private set

    interface ContactConfigService {
        @GET("user/contact/config")
        fun getContactConfig(): Observable<BaseResponse<JsonObject>>
    }

    fun requestContactConfig(context: Context, force: Boolean) {
        if (config != null && !force) {
            return
        }
        HttpServiceFactory.create(ContactConfigService::class.java).getContactConfig()
            .compose(ContextTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<JsonObject>>(context) {
                override fun onNext(response: BaseResponse<JsonObject>) {
                    if (response.success == true) {
                        config = response.data
                    }
                }
            })
    }
}
