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

    public T getData() {
        return data;
    }
}
