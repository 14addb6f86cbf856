/*
 * Gathers sixteen values about the user, the app build, the device and its location, each behind a
 * plain getter and setter with no checks. fastjson takes the JSON keys from the getter names, so
 * renaming a field changes what pages read; numbers never set go out as 0, and null strings are
 * left out of the JSON by default.
 */
package com.obdatix.jsbridge.bean;

/** The user and device a page asks about. */
public class UserInfoBean {
    private String appKey;
    private String token;
    private String deviceId;
    private String townName;
    private String version;
    /**
     * townId is a number while townName is text; they are set separately and nothing here keeps
     * them in step.
     */
    private int townId;
    /**
     * Coordinates are strings, so a page receives them as JSON text and must convert them before
     * doing arithmetic.
     */
    private String longitude;
    private String latitude;
    private String jwtToken;
    /**
     * long keeps ids past the int range, but JavaScript numbers are exact only up to 2^53, so
     * larger ids lose digits on the page.
     */
    private long userId;
    private String channel;
    private String model;
    private String brand;
    private String product;
    /**
     * versionCode is an int beside the String version, so a page can compare builds numerically.
     */
    private int versionCode;
    private int statusBarHeight;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
