/*
 * Stand-in for the LinkedME deep-link SDK (not served). No deep link ever arrives, so holding links
 * back or handing them on at once (setImmediate) changes nothing.
 */
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** whether a deep link that arrives is handed to the app at once */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
