package com.obdatix.mode;

/** a job category tile of the home page: imgtype 1 shows the drawable imgid, others load imgurl */
public class HomeTag {
    private final int imgtype;
    private final int imgid;
    private final String imgurl;
    private final String text;

    public HomeTag(int imgtype, int imgid, String imgurl, String text) {
        this.imgtype = imgtype;
        this.imgid = imgid;
        this.imgurl = imgurl;
        this.text = text;
    }

    public int getImgtype() {
        return imgtype;
    }

    public int getImgid() {
        return imgid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getText() {
        return text;
    }
}
