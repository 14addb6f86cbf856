/*
 * Holds a payment response: a pay flag, an order id and a nested set of signing fields. Gson fills
 * the public fields by their JSON names, and the package field is bound through an annotation. The
 * nested string getters turn null into an empty string, so callers can pass the values on without
 * null checks.
 */
package com.obdatix.customer.greenbeanshop.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInfoEntity implements Serializable {
    public boolean isPay;
    public long orderId;
    public PayEntity object;

    public PayEntity getObject() {
        return object;
    }

    public long getOrderId() {
        return orderId;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setObject(PayEntity object) {
        this.object = object;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    /**
     * PayEntity is a non-static inner class, so Java ties each instance to an enclosing
     * PayInfoEntity.
     */
    public class PayEntity implements Serializable{
        public String nonceStr;
        public String orderInfo;

        /**
         * package is a Java keyword, so the JSON key is bound through SerializedName to a field
         * with another name.
         */
        @SerializedName("package")
        public String packages;
        public String partnerid;
        public String paySign;
        public String prepayid;
        public String timeStamp;

        public String getNonceStr() {
            // Null reads back as an empty string here, including after the setter has stored null.
            return nonceStr!=null?nonceStr:"";
        }

        public String getOrderInfo() {
            return orderInfo!=null?orderInfo:"";
        }

        public String getPackages() {
            return packages!=null?packages:"";
        }

        public String getPartnerid() {
            return partnerid!=null?partnerid:"";
        }

        public String getPaySign() {
            return paySign!=null?paySign:"";
        }

        public String getPrepayid() {
            return prepayid!=null?prepayid:"";
        }

        public String getTimeStamp() {
            return timeStamp!=null?timeStamp:"";
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
