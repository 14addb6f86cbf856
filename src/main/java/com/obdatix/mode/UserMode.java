/*
 * Adds the user's mobile, name and head photo to BaseMode's token, identity and systemId, all at
 * the top level of the answer.
 */
package com.obdatix.mode;

/** the account after login or registration */
public class UserMode extends BaseMode {
    private String mobile;
    private String name;
    private String headphoto;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getHeadphoto() {
        return headphoto;
    }
}
