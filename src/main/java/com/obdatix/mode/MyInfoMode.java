/*
 * Pairs the older API's status fields with the user's profile as result.
 */
package com.obdatix.mode;

public class MyInfoMode extends BaseMode {
    private UserBean result;

    public UserBean getResult() {
        return result;
    }
}
