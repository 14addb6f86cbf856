/*
 * Pairs the goods detail screen with its presenter: the presenter loads a goods' detail and the
 * user's beans on request, and hands each result back through the view's two setters.
 */
package com.app.shop.detail.contract;

import com.obdatix.customer.greenbeanshop.entity.GoodDetailEntity;
import com.obdatix.customer.greenbeanshop.entity.ScoreEntity;

import shared.core.common.mvp.base.BaseContract;

public interface GoodDetailContract {
    interface View extends BaseContract.BaseView<Presenter> {
        /** data is null when there is no such goods */
        void setViewByData(GoodDetailEntity data);

        void changeViewByScore(ScoreEntity data);
    }

    interface Presenter {
        void getDetailInfo(int goodsId);

        void getScore();
    }
}
