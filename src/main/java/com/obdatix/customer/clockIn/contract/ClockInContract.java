/*
 * The early-rise challenge's view and presenter pair. The view receives the challenge state, the
 * ranking and the outcomes of a bet and a punch. Each presenter call starts one request, and its
 * result comes back through those view methods.
 */
package com.obdatix.customer.clockIn.contract;

import com.obdatix.customer.clockIn.entity.ClockInCardsEntity;
import com.obdatix.customer.clockIn.entity.ClockInEntity;
import com.obdatix.customer.clockIn.entity.PunchRank;

import shared.core.common.mvp.base.BaseContract;

public interface ClockInContract {
    interface ClockInView extends BaseContract.BaseView<ClockInPresenterApi> {
        void setDetailInfo(ClockInCardsEntity cardsEntity);

        void setRankData(PunchRank punchRank);

        void BettinSuccess();

        void PunchSuccess(ClockInEntity entity);
    }

    interface ClockInPresenterApi {
        void getDetailInfo();

        void getRank();

        void commitBetting();

        void setRemide();

        void commitPunch();
    }
}
