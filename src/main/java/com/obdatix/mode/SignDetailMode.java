/*
 * Pairs the older API's status fields with one sign-up's detail as result.
 */
package com.obdatix.mode;

public class SignDetailMode extends BaseMode {
    private SignDetailBean result;

    public SignDetailBean getResult() {
        return result;
    }
}
