package com.quanovan.flutterbridgeplugin.message;

/**
 * A bridge plugin's answer to a Flutter page, sent as the map of its fields: code 0 is success, msg a text
 * for the user, data the answer.
 */
public class ResponseMessage<T> {
    private int code;
    private String msg = "";
    private T data;

    public static <T> ResponseMessage<T> success() {
        return new ResponseMessage<>();
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
