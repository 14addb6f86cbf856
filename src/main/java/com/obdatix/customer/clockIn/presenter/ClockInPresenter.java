/*
 * Runs the early-rise challenge's requests for a view that is also its Context. Each public call
 * sends one ClockInService request through request(), which hands the response data to a callback.
 * The detail and the ranking go to the view, a bet and a punch report success, and setting the
 * reminder reloads the detail. The user id is read from DBUtil on each call.
 */
package com.obdatix.customer.clockIn.presenter;

import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.clockIn.contract.ClockInContract;
import com.obdatix.customer.clockIn.service.ClockInService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import lib.base.http.HttpServiceFactory;
import retrofit2.Response;
import support.app.common.transformer.ResponseTransformer;

/** The early-rise challenge: its state and ranking, betting, the reminder and punching; a refusal shows the server's message. */
public class ClockInPresenter implements ClockInContract.ClockInPresenterApi {
    private final ClockInContract.ClockInView view;
    private final Context context;
    private final ClockInService service = HttpServiceFactory.create(ClockInService.class);

    public ClockInPresenter(ClockInContract.ClockInView view) {
        this.view = view;
        // The view is cast to Context, so it must be one, such as an activity; any other view type
        // throws ClassCastException here.
        this.context = (Context) view;
        view.withPresenter(this);
    }

    private long userId() {
        return DBUtil.getUserId(context);
    }

    /**
     * Shared pipeline: ResponseTransformer, then a BaseObserver bound to the context. Only onNext
     * and business errors are handled here; other failures are left to BaseObserver.
     */
    private <T> void request(Observable<Response<BaseResponse<T>>> call, Consumer<T> done) {
        call.compose(new ResponseTransformer<Response<BaseResponse<T>>, BaseResponse<T>>(context))
                .subscribe(new BaseObserver<BaseResponse<T>>(context) {
                    @Override
                    public void onNext(BaseResponse<T> response) {
                        try {
                            done.accept(response.getData());
                        } catch (Exception e) {
                            // Consumer.accept declares Exception, so a failure inside the callback
                            // is rethrown unchecked to get out of onNext.
                            throw new IllegalStateException(e);
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        ToastUtils.showShortStr(e.getMsg());
                    }
                });
    }

    @Override
    public void getDetailInfo() {
        request(service.getDetail(userId()), view::setDetailInfo);
    }

    @Override
    public void getRank() {
        request(service.getRank(), view::setRankData);
    }

    @Override
    public void commitBetting() {
        // The bet's data is an Object and is ignored; only reaching onNext counts as success.
        request(service.bet(userId()), data -> view.BettinSuccess());
    }

    @Override
    public void setRemide() {
        // After the reminder is set, the detail is asked for again, so the view gets the new
        // settingsNotice state.
        request(service.remind(userId()), data -> getDetailInfo());
    }

    @Override
    public void commitPunch() {
        request(service.punch(userId()), view::PunchSuccess);
    }
}
