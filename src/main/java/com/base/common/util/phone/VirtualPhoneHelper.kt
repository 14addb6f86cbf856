package com.base.common.util.phone

import android.content.Context
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.ToastUtils
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.base.http.HttpServiceFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Calls an employer through a virtual number: the server binds a number of its own to the employer's
 * phone for this apply, and the dialler opens with it, so neither side sees the other's number.
 */
object VirtualPhoneHelper {

    class VirtualPhone(val virtualPhone: String? = null)

    interface Service {
        @FormUrlEncoded
        @POST("contact/virtual/phone")
        fun virtualPhone(
            @Field("partJobId") partJobId: String?,
            @Field("partJobApplyId") partJobApplyId: String?,
            @Field("contactNo") contactNo: String?,
            @Field("sourcePage") sourcePage: String?,
            @FieldMap extra: Map<String, String>
        ): Observable<BaseResponse<VirtualPhone>>
    }

    /**
     * Asks for the virtual number of contactNo (extra: further fields for the server) and dials it;
     * onNumber, when given, is told the number. A refusal shows the server's message.
     */
    fun getVirtualPhone(
        context: Context, partJobId: String?, partJobApplyId: String?, contactNo: String?,
        extra: Map<String, String>?, sourcePage: String?, onNumber: ((String) -> Unit)?
    ) {
        HttpServiceFactory.create(Service::class.java)
            .virtualPhone(partJobId, partJobApplyId, contactNo, sourcePage ?: "", extra ?: emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val number = response.data?.virtualPhone
                if (response.success == true && !number.isNullOrEmpty()) {
                    AppUtil.launchPhone(context, number)
                    onNumber?.invoke(number)
                } else {
                    ToastUtils.shortToast(response.msg ?: "获取号码失败，请稍后重试")
                }
            }, { ToastUtils.shortToast("网络异常，请稍后重试") })
    }

    /** A landline gets no virtual number: the dialler opens with it as it is. */
    fun launchLandline(context: Context, landline: String?, partJobId: String?) {
        AppUtil.launchPhone(context, landline)
    }
}
