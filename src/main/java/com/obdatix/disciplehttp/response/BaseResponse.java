package com.obdatix.disciplehttp.response;

/**
 * The envelope of every answer of the newer API: {"success":true,"code":4000,"msg":"...","data":...}.
 */
public class BaseResponse<T> {
    private Boolean success;
    private Integer code;
    private String msg;
    private T data;

    public Boolean getSuccess() {
        return success != null && success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** the message to show when the answer is not a success: the same text as getMsg() */
    public String getErrMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** the older callers' name for getData() */
    public T getReturnObject() {
        return data;
    }
}
