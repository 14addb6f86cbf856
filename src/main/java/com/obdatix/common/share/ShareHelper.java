package com.obdatix.common.share;

import android.app.Activity;
import android.content.Context;

import com.obdatix.customer.clockIn.widget.ShareImageCreator;
import com.obdatix.share.entity.ShareType;

import app.core.common.share.ShareManager;
import app.core.sharelib.image.ShareImage;

/**
 * Shares a page through ShareManager (the system's share sheet). The mini program path and the
 * poster creator are for the share SDK's panel, which this build does not have: they are kept and
 * not sent.
 */
public class ShareHelper {
    private final ShareManager share = ShareManager.getInstance();
    private String path;
    private ShareImageCreator imageCreator;

    public static ShareHelper getInstance() {
        return new ShareHelper();
    }

    public ShareHelper withTargetUrl(String url) {
        share.withTargetUrl(url);
        return this;
    }

    public ShareHelper withTitle(String title) {
        share.withTitle(title);
        return this;
    }

    public ShareHelper withPath(String path) {
        this.path = path;
        return this;
    }

    public ShareHelper withQmImage(ShareImage image) {
        share.withQmImage(image);
        return this;
    }

    /** a picture made for the share goes as a web page with its link */
    public ShareHelper withType(ShareType type) {
        share.withType(type == ShareType.MIXIMAGE ? ShareType.WEB : type);
        return this;
    }

    public ShareHelper withAddLink(boolean addLink) {
        share.withAddLink(addLink);
        return this;
    }

    public ShareHelper withImageCreator(ShareImageCreator creator) {
        imageCreator = creator;
        return this;
    }

    public void build(Context context) {
        share.build((Activity) context);
    }
}
