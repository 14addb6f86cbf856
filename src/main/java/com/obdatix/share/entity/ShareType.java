package com.obdatix.share.entity;

/**
 * What a share sends: a web page (ALLWEB: a web page offered on every platform), an image, a mini
 * program, or a picture made for the share (MIXIMAGE).
 */
public enum ShareType {
    ALLWEB, WEB, IMAGE, MINIAPP, MIXIMAGE
}
