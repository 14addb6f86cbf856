package com.obdatix.disciplehttp.exception;

/**
 * An answer that the server gave but that is not a success, raised as an error: its code and message
 * (code -1 when the answer had none).
 */
public class BusinessException extends RuntimeException {
    private final int code;
    private final String msg;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
