package com.obdatix.point.service;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.point.entity.SignDetailResp;
import com.obdatix.point.entity.SignResultResp;
import com.obdatix.point.entity.TaskDetailResp;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The coin account's requests: balance and tasks, the daily sign, and the orders of ad rewards. */
public interface PointService {
    @FormUrlEncoded
    @POST("point/task/detail")
    Observable<Response<BaseResponse<TaskDetailResp>>> getTaskDetail(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("point/sign/detail")
    Observable<Response<BaseResponse<SignDetailResp>>> getSignDetail(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("point/sign")
    Observable<Response<BaseResponse<SignResultResp>>> sign(@Field("userId") long userId);

    /** a new order of an ad reward (kind "sign" or "video") for the ad slot codeId; the answer is its id */
    @FormUrlEncoded
    @POST("point/order")
    Observable<Response<BaseResponse<String>>> createOrder(@Field("userId") long userId, @Field("kind") String kind, @Field("codeId") String codeId);

    /** the video of an order was watched to its end; the answer is the coins it gave */
    @FormUrlEncoded
    @POST("point/video/done")
    Observable<Response<BaseResponse<Integer>>> videoDone(@Field("userId") long userId, @Field("orderId") String orderId);

    /** the new user's award; the answer is the coins it gave */
    @FormUrlEncoded
    @POST("point/newuser/award")
    Observable<Response<BaseResponse<Integer>>> newUserAward(@Field("userId") long userId);
}
