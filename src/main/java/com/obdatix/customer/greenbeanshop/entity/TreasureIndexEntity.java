/*
 * Wraps the treasure activity list and a flag from one response, and its list getter returns an
 * empty list when the field is null.
 */
package com.obdatix.customer.greenbeanshop.entity;

import androidx.annotation.Keep;

import com.obdatix.customer.greenbeanshop.entity.resp.TreasureInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class TreasureIndexEntity implements Serializable {

    public List<TreasureInfoEntity> robActivitys;
    public boolean hasFree;

    public List<TreasureInfoEntity> getRobActivitys() {
        // The empty list is new on each call and is not stored, so items added to it are lost; use
        // setRobActivitys to keep a list.
        return robActivitys == null?new ArrayList<>():robActivitys;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }

    public void setRobActivitys(List<TreasureInfoEntity> robActivitys) {
        this.robActivitys = robActivitys;
    }
}
