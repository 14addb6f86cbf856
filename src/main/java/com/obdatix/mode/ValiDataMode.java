package com.obdatix.mode;

/** the answer to a verification code request: the code sent */
public class ValiDataMode extends BaseMode {
    private String validateCode;

    public String getValidateCode() {
        return validateCode;
    }
}
