package com.obdatix.common.entity;

import java.io.Serializable;

/** A goods of the bean shop: its id, title, pictures (comma separated), price in beans and yuan, stock. */
public class BaseGoodEntity implements Serializable {
    public int goodsId;
    public String title;
    public String bannerImgs;
    public int score;
    public Number price;
    public int stock;

    public String getTitle() {
        return title;
    }

    public String getBannerImgs() {
        return bannerImgs != null ? bannerImgs : "";
    }

    public int getScore() {
        return score;
    }

    public Number getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }
}
