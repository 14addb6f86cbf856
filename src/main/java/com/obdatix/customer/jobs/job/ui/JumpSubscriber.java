/*
 * Forwards a jump-entity list response to the OnlineJobListFragment that created it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import base.core.common.util.CollectionUtil;
import com.obdatix.network.observer.BaseObserver;

import java.util.ArrayList;

public class JumpSubscriber extends BaseObserver<BaseResponse<ArrayList<JumpEntity>>> {
    private final OnlineJobListFragment fragment;

    public JumpSubscriber(OnlineJobListFragment onlineJobListFragment, Context context) {
        super(context);
        fragment = onlineJobListFragment;
    }

    /**
     * On completion the fragment's handleJumpComplete runs before finishJumpRequest, in that
     * order.
     */
    @Override
    public void onComplete() {
        fragment.handleJumpComplete();
        fragment.finishJumpRequest();
    }

    @Override
    public void onNext(BaseResponse<ArrayList<JumpEntity>> value) {
        // Null responses and empty lists are dropped, so showJumpEntities only ever receives a
        // non-empty list.
        if(value!=null && !CollectionUtil.isEmpty(value.getData())){
            fragment.showJumpEntities(value.getData());
        }
    }
}
