package com.obdatix.share.entity;

/** What a share sends: a web page (ALLWEB: a web page offered on every platform), an image, a mini program. */
public enum ShareType {
    ALLWEB, WEB, IMAGE, MINIAPP
}
