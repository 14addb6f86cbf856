package com.obdatix.customer.homepage.helper;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.obdatix.common.entity.HomeJobIntentionEntity;
import com.obdatix.common.util.LogoutChecker;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.ResponseObserver;

import lib.app.home.module.api.HomeApiService;
import lib.app.network.ApiFactory;
import shared.core.common.transformer.ContextTransformer;

/**
 * The home page's popup asking for the user's job intention. When its activity first comes to the
 * front it fetches the intention and hands it to the listener, which shows it or not (null when
 * logged out or when the request fails). The listener's page calls processFinish once the popup
 * is done with, shown or not; after that nothing more is asked or handed on.
 */
public class IntentionPopup {

    public interface OnIntentionListener {
        void onIntention(@Nullable HomeJobIntentionEntity intention);
    }

    private final ComponentActivity activity;
    private final OnIntentionListener listener;
    private boolean requested;
    private boolean finished;
    private ResponseObserver<BaseResponse<HomeJobIntentionEntity>> request;

    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            requestIntention();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            processFinish();
        }
    };

    public IntentionPopup(ComponentActivity activity, OnIntentionListener listener) {
        this.activity = activity;
        this.listener = listener;
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    private void requestIntention() {
        if (requested || finished) {
            return;
        }
        requested = true;
        if (LogoutChecker.isLogout(activity)) {
            listener.onIntention(null);
            return;
        }
        request = new ResponseObserver<BaseResponse<HomeJobIntentionEntity>>(activity) {
            @Override
            public void onNext(BaseResponse<HomeJobIntentionEntity> response) {
                if (!finished) {
                    listener.onIntention(response.getSuccess() ? response.getData() : null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!finished) {
                    listener.onIntention(null);
                }
            }
        };
        ApiFactory.create(HomeApiService.class).getJobIntention()
                .compose(new ContextTransformer<>(activity))
                .subscribe(request);
    }

    public void processFinish() {
        if (finished) {
            return;
        }
        finished = true;
        activity.getLifecycle().removeObserver(lifecycleObserver);
        if (request != null) {
            request.dispose();
        }
    }
}
