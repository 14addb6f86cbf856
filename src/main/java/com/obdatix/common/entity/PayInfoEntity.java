package com.obdatix.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order to pay: in object, what the pay SDK is started with (WeChat's fields, or Alipay's
 * orderInfo).
 */
public class PayInfoEntity implements Serializable {
    public PayEntity object;

    public PayEntity getObject() {
        return object;
    }

    public static class PayEntity implements Serializable {
        public String partnerid;
        public String prepayid;
        public String nonceStr;
        public String timeStamp;
        @SerializedName("package")
        public String packages;
        public String paySign;
        public String orderInfo;
    }
}
