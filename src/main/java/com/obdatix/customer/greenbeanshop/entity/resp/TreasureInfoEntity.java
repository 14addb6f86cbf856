/*
 * Describes one treasure activity entry: its ids, two status codes, the win time, a remark, the
 * goods and the apply count, as a serializable bean kept by the Keep annotation. The string
 * getters return an empty string in place of null, while goods is returned as stored. The numeric
 * fields stay 0 when they are never set.
 */
package com.obdatix.customer.greenbeanshop.entity.resp;

import androidx.annotation.Keep;

import com.obdatix.common.entity.BaseGoodEntity;

import java.io.Serializable;

@Keep
public class TreasureInfoEntity implements Serializable {
    public int status;
    public int robStatus;
    public String winTime;
    public int robActivityId;
    public BaseGoodEntity goods;
    public String remark;
    public int applyCount;

    //今日是否参加过
    public boolean todayJoin;

    public int getApplyCount() {
        return applyCount;
    }

    /**
     * May return null, unlike the string getters.
     */
    public BaseGoodEntity getGoods() {
        return goods;
    }

    public String getRemark() {
        return remark!=null?remark:"";
    }

    public int getRobActivityId() {
        return robActivityId;
    }

    /**
     * This getter and its setter read and write robStatus despite the extra s in their names.
     */
    public int getRobsStatus() {
        return robStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getWinTime() {
        return winTime!=null?winTime:"";
    }

    public boolean isTodayJoin() {
        return todayJoin;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setGoods(BaseGoodEntity goods) {
        this.goods = goods;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRobActivityId(int robActivityId) {
        this.robActivityId = robActivityId;
    }

    public void setRobsStatus(int robStatus) {
        this.robStatus = robStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodayJoin(boolean todayJoin) {
        this.todayJoin = todayJoin;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }
}
