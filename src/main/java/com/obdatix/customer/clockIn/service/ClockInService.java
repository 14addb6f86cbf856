/*
 * Retrofit declarations of the challenge's POST requests, each answer wrapped in Response and
 * BaseResponse.
 */
package com.obdatix.customer.clockIn.service;

import com.obdatix.customer.clockIn.entity.ClockInCardsEntity;
import com.obdatix.customer.clockIn.entity.ClockInEntity;
import com.obdatix.customer.clockIn.entity.PunchRank;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The early-rise challenge's requests: its state, today's ranking, a bet, the reminder and the punch. */
public interface ClockInService {
    @FormUrlEncoded
    @POST("clockin/detail")
    Observable<Response<BaseResponse<ClockInCardsEntity>>> getDetail(@Field("userId") long userId);

    /**
     * This request has no fields, so it has no FormUrlEncoded; Retrofit rejects a form-encoded
     * method that has none.
     */
    @POST("clockin/rank")
    Observable<Response<BaseResponse<PunchRank>>> getRank();

    /**
     * The data is typed as Object because callers only need to know that the request succeeded.
     */
    @FormUrlEncoded
    @POST("clockin/bet")
    Observable<Response<BaseResponse<Object>>> bet(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("clockin/remind")
    Observable<Response<BaseResponse<Object>>> remind(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("clockin/punch")
    Observable<Response<BaseResponse<ClockInEntity>>> punch(@Field("userId") long userId);
}
