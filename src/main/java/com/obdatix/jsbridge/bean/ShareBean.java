/*
 * Carries a page's share content as four strings plus two flags, each behind a plain getter and
 * setter with no checks.
 */
package com.obdatix.jsbridge.bean;

/** What the page shares and whether the title bar shows the share button. */
public class ShareBean {
    private String title;
    private String desc;
    private String imgUrl;
    private String link;
    /**
     * Both flags use is-prefixed getters, which fastjson still maps to the keys showCopyUrl and
     * showBtn; a key the page leaves out keeps the flag false, so nothing extra is shown.
     */
    private boolean showCopyUrl;
    private boolean showBtn;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public void setShowCopyUrl(boolean showCopyUrl) {
        this.showCopyUrl = showCopyUrl;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }
}
