package com.obdatix.common.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /** sends a verification code to the mobile number the user has bound (no fields) */
    @FormUrlEncoded
    @POST("user/mobile/detection/sendVerifyCode")
    Observable<BaseResponse<Object>> mobileDetectionSendVerifyCode(@FieldMap Map<String, String> params);

    /** reports to the developers' robot that the server refused a request's signature; message is sent as JSON */
    @POST("app/warning/signFailed")
    Observable<BaseResponse<Object>> apiSignFailed(@Body Object message);
}
