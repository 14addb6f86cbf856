package com.obdatix.mode;

/**
 * The older API's answer: errcode (4200 success, 4004 token unknown), errmsg; the account answers also
 * carry the token, identity and systemId at this level.
 */
public class BaseMode {
    private int errcode;
    private String errmsg;
    private String token;
    private String identity;
    private int systemId;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getToken() {
        return token;
    }

    public String getIdentity() {
        return identity;
    }

    public int getSystemId() {
        return systemId;
    }
}
