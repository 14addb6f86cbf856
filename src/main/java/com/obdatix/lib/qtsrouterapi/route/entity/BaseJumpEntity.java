package com.obdatix.lib.qtsrouterapi.route.entity;

import java.util.Map;

/**
 * A page to open, as the server and the H5 pages name it: a jump key and the page's parameters,
 * e.g. {"jumpKey":"NEWER_WELFARE","param":{"from":"home"}}. PageJumper opens it.
 */
public class BaseJumpEntity {
    public String jumpKey;

    public Map<String, String> param;
}
