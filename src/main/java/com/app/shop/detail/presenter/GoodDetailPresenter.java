/*
 * Fetches one goods' detail and the current user's bean score through ShopService, and passes each
 * answer to the view. Both requests take the user id from DBUtil, go through a ResponseTransformer
 * and are observed by a BaseObserver whose callbacks call back into the view. A business error on
 * the detail becomes a null detail, and one on the score shows the server's message as a toast.
 */
package com.app.shop.detail.presenter;

import android.content.Context;

import com.app.shop.detail.contract.GoodDetailContract;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.greenbeanshop.entity.GoodDetailEntity;
import com.obdatix.customer.greenbeanshop.entity.ScoreEntity;
import com.obdatix.customer.greenbeanshop.service.ShopService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

import lib.base.http.HttpServiceFactory;
import retrofit2.Response;
import support.app.common.transformer.ResponseTransformer;

/** A goods' detail (none when the server has no such goods) and the user's beans. */
public class GoodDetailPresenter implements GoodDetailContract.Presenter {
    private final GoodDetailContract.View view;
    private final Context context;
    private final ShopService service = HttpServiceFactory.create(ShopService.class);

    public GoodDetailPresenter(GoodDetailContract.View view) {
        this.view = view;
        // The view must itself be a Context, or this cast throws ClassCastException; the context
        // feeds the user id lookup, the transformers and the observers.
        this.context = (Context) view;
        view.withPresenter(this);
    }

    @Override
    public void getDetailInfo(int goodsId) {
        service.getGoodDetail(goodsId, DBUtil.getUserId(context))
                .compose(new ResponseTransformer<Response<BaseResponse<GoodDetailEntity>>, BaseResponse<GoodDetailEntity>>(context))
                .subscribe(new BaseObserver<BaseResponse<GoodDetailEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<GoodDetailEntity> response) {
                        view.setViewByData(response.getData());
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // A business error is passed on as null, which the view contract reads as
                        // no such goods.
                        view.setViewByData(null);
                    }
                });
    }

    @Override
    public void getScore() {
        service.getScore(DBUtil.getUserId(context))
                .compose(new ResponseTransformer<Response<BaseResponse<ScoreEntity>>, BaseResponse<ScoreEntity>>(context))
                .subscribe(new BaseObserver<BaseResponse<ScoreEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<ScoreEntity> response) {
                        // A score answer without data leaves the view as it was, instead of
                        // passing null on.
                        if (response.getData() != null) {
                            view.changeViewByScore(response.getData());
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        ToastUtils.showShortStr(e.getMsg());
                    }
                });
    }
}
