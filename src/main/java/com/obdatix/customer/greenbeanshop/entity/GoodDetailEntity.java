package com.obdatix.customer.greenbeanshop.entity;

import com.obdatix.common.entity.BaseGoodEntity;

/**
 * A goods' detail page. type 0 has specs (spec: a JSON list of SpecEntity); activityType 1 is the
 * regular price, 2 and 5 a sale, 3 a sale yet to start and 4 a running one (leftTime: seconds to its
 * start or end). exchangeable is false once this user may exchange it no more.
 */
public class GoodDetailEntity extends BaseGoodEntity {
    public String visitDesc;
    public String detailImgs;
    public String instructions;
    public String spec;
    public int type;
    public int activityType;
    public Number salePrice;
    public int saleScore;
    public long leftTime;
    public int isFreight;
    public Number freightPrice;
    public int ticketCount;
    public boolean showUserAgreement;
    public boolean exchangeable = true;

    public String getVisitDesc() {
        return visitDesc;
    }

    public String getDetailImgs() {
        return detailImgs;
    }

    public String getInstructions() {
        return instructions != null ? instructions : "";
    }

    public String getSpec() {
        return spec;
    }

    public int getType() {
        return type;
    }

    public int getActivityType() {
        return activityType;
    }

    public Number getSalePrice() {
        return salePrice;
    }

    public int getSaleScore() {
        return saleScore;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public int getIsFreight() {
        return isFreight;
    }

    public Number getFreightPrice() {
        return freightPrice;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public boolean isShowUserAgreement() {
        return showUserAgreement;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }
}
