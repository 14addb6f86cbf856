package com.obdatix.jsbridge.bean;

/** The button a page puts on the right of the title bar: its text and the page it opens. */
public class JumpBean {
    private String text;
    private String url;
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }
}
