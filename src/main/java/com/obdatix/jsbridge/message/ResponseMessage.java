package com.obdatix.jsbridge.message;

import com.alibaba.fastjson.JSON;

/**
 * The answer a page gets through the bridge, as JSON: code 0 is success (the default), any other code a
 * failure that msg explains; data is the answer itself.
 */
public class ResponseMessage<T> {
    public static final int CODE_SUCCESS = 0;
    /** the call's parameters are missing or don't read */
    public static final int CODE_BAD_PARAMS = -1;
    /** the page called a subscriber the container doesn't have, or sent no message it could read */
    public static final int CODE_UNKNOWN_CALL = -2;

    private int code = CODE_SUCCESS;
    private String msg = "";
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    /** the JSON of a success answer with data (null for none) */
    public static String success(Object data) {
        ResponseMessage<Object> answer = new ResponseMessage<>();
        answer.setData(data);
        return JSON.toJSONString(answer);
    }

    /** the JSON of a failure answer */
    public static String failure(int code, String msg) {
        ResponseMessage<Object> answer = new ResponseMessage<>();
        answer.setCode(code);
        answer.setMsg(msg);
        return JSON.toJSONString(answer);
    }
}
