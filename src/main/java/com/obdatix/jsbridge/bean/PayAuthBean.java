/*
 * Holds three strings, each with a plain getter and setter and no checks; given as data to
 * ResponseMessage.success, fastjson writes them under the keys openId, userName and appId.
 */
package com.obdatix.jsbridge.bean;

/** A payment account the user authorised, answered to the page. */
public class PayAuthBean {
    private String openId;
    private String userName;
    private String appId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
