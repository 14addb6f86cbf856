/*
 * Carries one share's content together with its platform and kind. The five content fields are
 * fixed at construction. The platform and share type stay null until their setters run, so a
 * reader must expect null before then.
 */
package com.obdatix.share.entity;

/** One platform's share as a web page set it (from ShareByWebBean). */
public class ShareByWebProxyBean {
    private final String title;
    private final String desc;
    private final String webpageUrl;
    private final String imgUrl;
    private final String miniProgramPath;
    private SharePlatform plateformType;
    private ShareType shareType;

    /**
     * Stores the arguments as given, with no checks.
     */
    public ShareByWebProxyBean(String title, String desc, String webpageUrl, String imgUrl, String miniProgramPath) {
        this.title = title;
        this.desc = desc;
        this.webpageUrl = webpageUrl;
        this.imgUrl = imgUrl;
        this.miniProgramPath = miniProgramPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public SharePlatform getPlateformType() {
        return plateformType;
    }

    public void setPlateformType(SharePlatform plateformType) {
        this.plateformType = plateformType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }
}
