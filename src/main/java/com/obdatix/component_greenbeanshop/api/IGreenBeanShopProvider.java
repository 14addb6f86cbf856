package com.obdatix.component_greenbeanshop.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obdatix.component_greenbeanshop.entity.UnlockEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observer;

/** The bean shop's service to other parts of the app (route /greenbeanshop/provider). */
public interface IGreenBeanShopProvider extends IProvider {
    /** Unlocks the job partJobId after its browse count-down; the observer gets the unlock. */
    void unlock(Context context, String partJobId, Observer<BaseResponse<UnlockEntity>> observer);
}
