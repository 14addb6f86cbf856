package com.obdatix.disciplehttp.exception;

/** A refusal of a user the server has blacklisted: its code and message. */
public class BlackListException extends RuntimeException {
    private final int code;
    private final String msg;

    public BlackListException(int code, String msg) {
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
