package com.obdatix.mode;

/** an ad of the home page's pager */
public class HomeAD {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
