/*
 * Implements the bean shop's ARouter provider by posting the job id to a Retrofit form endpoint
 * and handing the reply stream to the caller's observer. init does nothing, so unlock can be
 * called as soon as the provider is obtained.
 */
package com.obdatix.component_greenbeanshop.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.transformer.RequestTransformer;
import com.obdatix.component_greenbeanshop.entity.UnlockEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import lib.base.http.HttpServiceFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Route(path = "/greenbeanshop/provider")
public class GreenBeanShopProvider implements IGreenBeanShopProvider {

    /**
     * HttpServiceFactory builds this interface afresh on every unlock call. The id is sent as the
     * form field partJobId.
     */
    interface Service {
        @FormUrlEncoded
        @POST("greenbeanshop/unlock")
        Observable<BaseResponse<UnlockEntity>> unlock(@Field("partJobId") String partJobId);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void unlock(Context context, String partJobId, Observer<BaseResponse<UnlockEntity>> observer) {
        // The stream passes through RequestTransformer, built with the caller's context, before
        // subscribing, so the observer sees the transformed stream and its errors.
        HttpServiceFactory.create(Service.class).unlock(partJobId)
                .compose(new RequestTransformer<>(context))
                .subscribe(observer);
    }
}
