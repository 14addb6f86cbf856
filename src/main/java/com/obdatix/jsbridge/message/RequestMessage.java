package com.obdatix.jsbridge.message;

import com.alibaba.fastjson.JSON;

/**
 * A page's call through the bridge's "callNative" handler: {"name": the subscriber it is for, "params": its
 * arguments}. params keeps the arguments as JSON text, whatever their shape.
 */
public class RequestMessage {
    private String name;
    private String params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /** the message a page sent as data, or null when data is not one */
    public static RequestMessage parse(String data) {
        try {
            return JSON.parseObject(data, RequestMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** params read as a T; null when there are none or they don't read as one */
    public <T> T paramsAs(Class<T> type) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(params, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
