package com.obdatix.customer.greenbeanshop.service;

import com.obdatix.customer.greenbeanshop.entity.GoodDetailEntity;
import com.obdatix.customer.greenbeanshop.entity.PayInfoEntity;
import com.obdatix.customer.greenbeanshop.entity.ScoreEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The bean shop's requests: a goods' detail, the user's beans, and exchanging a goods for beans. */
public interface ShopService {
    @FormUrlEncoded
    @POST("shop/goods/detail")
    Observable<Response<BaseResponse<GoodDetailEntity>>> getGoodDetail(@Field("goodsId") int goodsId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("shop/score")
    Observable<Response<BaseResponse<ScoreEntity>>> getScore(@Field("userId") long userId);

    /** the answer's isPay tells whether yuan are still to pay; the beans are taken at once */
    @FormUrlEncoded
    @POST("shop/order/create")
    Observable<Response<BaseResponse<PayInfoEntity>>> createOrder(@Field("userId") long userId, @Field("goodsId") int goodsId,
                                                                 @Field("spec") String spec);
}
