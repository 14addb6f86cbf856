/*
 * Holds one share request read from a page: five strings for content and target, plus two int
 * codes from the lists in the class comment, each field behind a plain getter and setter with no
 * range check, so an out-of-list code is kept as sent.
 */
package com.obdatix.jsbridge.bean;

/** One platform's share that a page sets: plateformType 0 WeChat, 1 moments, 2 QQ, 3 Qzone, 4 Weibo, 5 copy link; shareType 0 web page, 1 image, 2 mini program. */
public class ShareByWebBean {
    private String title;
    private String desc;
    private String webpageUrl;
    private String imgUrl;
    private String miniProgramPath;
    /**
     * Spelled plateformType, and fastjson uses that name as the JSON key, so renaming the field or
     * its accessors changes what pages must send.
     */
    private int plateformType;
    /**
     * An absent key leaves 0, which is the web page type.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public int getPlateformType() {
        return plateformType;
    }

    public void setPlateformType(int plateformType) {
        this.plateformType = plateformType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
