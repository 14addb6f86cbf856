package com.quanovan.flutterbridgeplugin.message;

/** A bridge plugin's answer to a Flutter page: code 0 is success, msg a text for the user, data the answer. */
public class ResponseMessage<T> {
    private int code;
    private String msg = "";
    private T data;

    public static <T> ResponseMessage<T> success() {
        return new ResponseMessage<>();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
